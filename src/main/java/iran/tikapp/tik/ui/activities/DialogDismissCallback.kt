package iran.tikapp.tik.ui.activities

import android.app.Dialog
import iran.tikapp.tik.models.billModels.BillVmResponse
import l.r

class DialogDismissCallback(private val dialog: Dialog?) :
    Function2<r<BillVmResponse>?, Throwable?, Unit> {
    /**
     * Both arguments are ignored, and a null dialog makes this a no-op.
     */
    override fun invoke(response: r<BillVmResponse>?, throwable: Throwable?) {
        dialog?.dismiss()
    }
}
