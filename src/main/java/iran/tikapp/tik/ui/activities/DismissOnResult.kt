/*
 * Serves as the request's finish callback and dismisses the loading dialog on both success and
 * failure. It ignores the response and the error, and does nothing when the dialog is null.
 */
package iran.tikapp.tik.ui.activities

import android.app.Dialog
import iran.tikapp.tik.models.airplanTicketModels.HistoryItemResponse
import retrofit2.Response

internal class DismissOnResult(private val dialog: Dialog?) :
    (Response<HistoryItemResponse>?, Throwable?) -> Unit {
    override fun invoke(res: Response<HistoryItemResponse>?, error: Throwable?) {
        dialog?.dismiss()
    }

}
