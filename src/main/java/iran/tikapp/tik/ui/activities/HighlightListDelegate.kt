/*
 * Handles gestures on highlight rows for EpubReaderActivity. A tap flashes the row, keeps its
 * Highlight in targetHighlight and, after 200 ms, shows the pages and jumps to that highlight. A
 * long press or either swipe toggles the row's delete button with a beep, 100 for a press and 50
 * for a swipe. A visible delete button blocks navigation by tap.
 */
package iran.tikapp.tik.ui.activities

import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.shapes.RectShape
import android.os.Handler
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import com.skytree.epub.Highlight
import iran.tikapp.tik.helpers.epub.SkyDrawable

class HighlightListDelegate(private val activity: EpubReaderActivity) : SkyLayoutListener {

    /**
     * The delayed jump reads this field, so a newer tap before it fires changes where the earlier
     * jump goes.
     */
    var targetHighlight: Highlight? = null

    override fun onSingleTapUp(layout: SkyLayout, e: MotionEvent) {
        val deleteButton = layout.deleteControl as Button?
        if (deleteButton != null && deleteButton.visibility == View.VISIBLE) {
            return
        }

        // Nullable cast: a row without Highlight data still flashes and passes null to
        // gotoPageByHighlight.
        val highlight = layout.data as Highlight?

        val shape = RectShape()
        val selectedDrawable = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, intArrayOf(-0xbf811a, -0x935d07))
        val background = SkyDrawable(shape, 0, 0, activity.ps(1f))

        activity.blinkBackground(layout, selectedDrawable, background)

        targetHighlight = highlight

        Handler().postDelayed({
            activity.pagesHidden = false
            activity.showPages()
            activity.rv!!.gotoPageByHighlight(targetHighlight)
        }, 200)
    }

    override fun onLongPress(layout: SkyLayout, e: MotionEvent) {
        activity.beep(100)
        // Here deleteControl must be a non-null Button or the cast throws.
        val deleteButton = layout.deleteControl as Button

        if (deleteButton.visibility != View.VISIBLE) {
            deleteButton.visibility = View.VISIBLE
        } else {
            deleteButton.visibility = View.INVISIBLE
            deleteButton.visibility = View.GONE
        }
    }

    override fun onShortPress(layout: SkyLayout, e: MotionEvent) {
    }

    fun toggleDeleteButton(layout: SkyLayout) {
        activity.beep(50)
        val deleteButton = layout.deleteControl as Button
        val visible = deleteButton.visibility == View.VISIBLE

        if (visible) {
            deleteButton.visibility = View.INVISIBLE
            deleteButton.visibility = View.GONE
        } else {
            deleteButton.visibility = View.VISIBLE
        }
    }

    override fun onSwipeToLeft(layout: SkyLayout) {
        toggleDeleteButton(layout)
    }

    override fun onSwipeToRight(layout: SkyLayout) {
        toggleDeleteButton(layout)
    }
}
