/*
 * A bottom sheet dialog with the SheetDialog style that opens fully expanded once its content view
 * is set, and lets callers collapse or expand it later.
 */
package iran.tikapp.tik.ui.dialogs

import android.content.Context
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import android.view.View
import android.widget.FrameLayout
import iran.tikapp.tik.R

class CustomBottomSheetDialog(context: Context) :
        BottomSheetDialog(context, R.style.SheetDialog) {
    /**
     * Assigned only in setContentView(View), so calling collapsed or expanded before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mBehavior: BottomSheetBehavior<FrameLayout>

    override fun setContentView(view: View) {
        super.setContentView(view)
        val bottomSheet = window?.decorView?.findViewById(R.id.design_bottom_sheet) as FrameLayout
        mBehavior = BottomSheetBehavior.from(bottomSheet)
        mBehavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    fun collapsed(){
        mBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
    }

    fun expanded(){
        mBehavior.state = BottomSheetBehavior.STATE_EXPANDED
    }
}
