/*
 * Bottom sheet dialog in the app's sheet style that opens fully expanded as soon as a view is set,
 * and that callers can collapse later.
 */
package iran.tikapp.tik.dialog

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import iran.tikapp.tik.R

class SheetDialog(context: Context) : BottomSheetDialog(context, R.style.SheetDialog) {
    private lateinit var behavior: BottomSheetBehavior<FrameLayout>

    override fun setContentView(view: View) {
        super.setContentView(view)
        // The content sits in the sheet frame inside the decor view, and its behavior controls the
        // expanded or collapsed state.
        val bottomSheet = window?.decorView?.findViewById<View>(R.id.design_bottom_sheet) as FrameLayout
        behavior = BottomSheetBehavior.from(bottomSheet)
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    /**
     * Only valid after setContentView(View) has run, because the behavior is set only there.
     */
    fun collapse() {
        behavior.state = BottomSheetBehavior.STATE_COLLAPSED
    }
}
