/*
 * Click handler for table-of-contents entries. The clicked view's id is taken as a nav point id,
 * the row flashes, and after 200 ms the pages are shown and the reader jumps to that nav point.
 */
package iran.tikapp.tik.ui.activities

import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.shapes.RectShape
import android.os.Handler
import android.view.View
import iran.tikapp.tik.helpers.epub.SkyDrawable

class ContentDelegate(private val activity: EpubReaderActivity) : View.OnClickListener {

    override fun onClick(view: View) {
        val navPointId = view.id

        val shape = RectShape()
        val selectedDrawable = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, intArrayOf(-0xbf811a, -0x935d07))
        val background = SkyDrawable(shape, 0, 0, activity.ps(1f))

        activity.blinkBackground(view, selectedDrawable, background)

        val navPoints = activity.rv!!.navPoints
        // Stored on the activity, so the delayed jump uses whatever target is current when it
        // runs.
        activity.targetNavPoint = navPoints.getNavPoint(navPointId)

        Handler().postDelayed({
            activity.pagesHidden = false
            activity.showPages()
            activity.rv!!.gotoPageByNavPoint(activity.targetNavPoint)
        }, 200)
    }
}
