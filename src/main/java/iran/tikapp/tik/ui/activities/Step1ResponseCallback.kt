/*
 * Two-argument callback taking a Step1Response reply and an error. On success, on failure, or when
 * both are null, it only dismisses the given dialog.
 */
package iran.tikapp.tik.ui.activities

import android.app.Dialog
import iran.tikapp.tik.models.airplanTicketModels.Step1Response
import kotlin.jvm.internal.Lambda
import retrofit2.Response

internal class Step1ResponseCallback(private val dialog: Dialog?) :
    Lambda<Unit>(2), Function2<Response<Step1Response>?, Throwable?, Unit> {

    override fun invoke(response: Response<Step1Response>?, error: Throwable?) {
        dialog?.dismiss()
    }
}
