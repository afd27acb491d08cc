package iran.tikapp.tik.ui.activities

import android.content.DialogInterface
import l.b_2

class DialogCancelListener<T>(private val call: b_2<T>?) : DialogInterface.OnCancelListener {
    /**
     * Cancelling the dialog cancels the call, and a null call is skipped.
     */
    override fun onCancel(di: DialogInterface?) {
        call?.cancel()
    }
}
