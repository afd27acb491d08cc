package iran.tikapp.tik.ui.activities

import android.content.DialogInterface
import retrofit2.Call

internal class DialogCancelListener(private val call: Call<*>?) : DialogInterface.OnCancelListener {

    /**
     * Cancelling the dialog also cancels the pending request for this call; a null call is skipped.
     */
    override fun onCancel(dialogInterface: DialogInterface?) {
        call?.cancel()
    }
}
