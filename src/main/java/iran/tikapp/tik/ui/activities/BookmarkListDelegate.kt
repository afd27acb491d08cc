/*
 * Handles touch gestures on bookmark rows for EpubReaderActivity. A plain tap flashes the row and,
 * 200 ms later, shows the pages and jumps to the PageInformation held in the row's data. A long
 * press or a left or right swipe shows or hides the row's delete button. While that button is
 * visible, taps are ignored, so a row never offers deletion and navigates at the same time.
 */
package iran.tikapp.tik.ui.activities

import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.shapes.RectShape
import android.os.Handler
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import com.skytree.epub.PageInformation
import iran.tikapp.tik.helpers.epub.SkyDrawable

class BookmarkListDelegate(private val activity: EpubReaderActivity) : SkyLayoutListener {

    /**
     * The delayed jump reads this field rather than a captured local, so a second tap within 200
     * ms replaces the target of a jump already posted.
     */
    var targetPI: PageInformation? = null

    override fun onSingleTapUp(layout: SkyLayout, e: MotionEvent) {
        val deleteButton = layout.deleteControl as Button?
        if (deleteButton != null && deleteButton.visibility == View.VISIBLE) {
            return
        }

        val pageInfo = layout.data as PageInformation?

        val shape = RectShape()
        val selectedDrawable = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, intArrayOf(-0xbf811a, -0x935d07))
        val background = SkyDrawable(shape, 0, 0, activity.ps(1f))

        activity.blinkBackground(layout, selectedDrawable, background)

        targetPI = pageInfo

        Handler().postDelayed({
            activity.pagesHidden = false
            activity.showPages()
            // A null target page falls back to position 0.0.
            activity.rv!!.gotoPageByPagePositionInBook(targetPI?.pagePositionInBook ?: 0.0)
        }, 200)
    }

    override fun onLongPress(layout: SkyLayout, e: MotionEvent) {
        activity.beep(100)
        // Non-null cast: deleteControl must be a Button here, unlike the nullable check in
        // onSingleTapUp.
        val deleteButton = layout.deleteControl as Button

        if (deleteButton.visibility != View.VISIBLE) {
            deleteButton.visibility = View.VISIBLE
        } else {
            deleteButton.visibility = View.INVISIBLE
            // The button ends GONE, so while hidden it takes no space in the row.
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
