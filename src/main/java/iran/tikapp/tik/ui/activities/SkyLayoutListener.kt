/*
 * Callbacks a SkyLayout raises for left and right swipes, and for taps, short presses and long
 * presses.
 */
package iran.tikapp.tik.ui.activities

import android.view.MotionEvent

interface SkyLayoutListener {
    fun onSwipeToRight(view: SkyLayout)
    fun onSwipeToLeft(view: SkyLayout)
    fun onSingleTapUp(view: SkyLayout, e: MotionEvent)
    fun onShortPress(view: SkyLayout, e: MotionEvent)
    fun onLongPress(view: SkyLayout, e: MotionEvent)
}
