/*
 * Adapts a Retrofit call to a dialog cancel listener, so cancelling the loading dialog cancels the
 * pending history item request.
 */
package iran.tikapp.tik.ui.activities

import android.content.DialogInterface
import iran.tikapp.tik.models.airplanTicketModels.HistoryItemResponse
import retrofit2.Call

internal class CancelCallOnDismiss(private val call: Call<HistoryItemResponse>) :
    DialogInterface.OnCancelListener {
    override fun onCancel(dialog: DialogInterface?) {
        call.cancel()
    }
}
