/*
 * Shows or hides a view with a 200 ms animation, treating VISIBLE as open. change() starts the
 * view's property animator. From API 19, an update listener scales the layout height between 0 and
 * the remembered height on each frame, and when the animation ends, visibility is set to VISIBLE
 * or GONE.
 */
package co.ixdara.kroid.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.os.Build
import android.view.View
import android.view.ViewGroup

class Expandable(private val targetView: View) {

    /**
     * Full height taken from measuredHeight on the first change(); zero means it is not yet
     * captured, so a view measured at 0 is re-read on each call.
     */
    private var height = 0

    fun toggle() {
        this.change(!this.isOpen())
    }

    fun open() {
        this.change(true)
    }

    fun close() {
        this.change(false)
    }

    fun isOpen(): Boolean {
        return targetView.visibility == View.VISIBLE
    }

    private fun change(open: Boolean) {
        if (height == 0)
            height = targetView.measuredHeight

        val animator = this.targetView.animate().setDuration(200).setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                if (!open) {
                    targetView.visibility = View.GONE
                } else {
                    targetView.visibility = View.VISIBLE
                }
            }
        })

        if (Build.VERSION.SDK_INT >= 19) {
            animator.setUpdateListener { valueAnimator ->
                val value = valueAnimator.animatedValue as Float
                if (open) {
                    targetView.visibility = View.VISIBLE
                    if (value == 1f) {
                        // On the final frame the height goes back to WRAP_CONTENT instead of the
                        // remembered pixel value.
                        targetView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    } else {
                        targetView.layoutParams.height = (height * value).toInt()
                    }
                } else {
                    if (value == 1f) {
                        targetView.visibility = View.GONE
                    } else {
                        // Collapsing runs the height down, e.g. with height 300 at fraction 0.25
                        // this gives 225 px.
                        targetView.layoutParams.height = (height - (height * value)).toInt()
                    }
                }
                targetView.requestLayout()
            }
        }

        animator.start()
    }


}
