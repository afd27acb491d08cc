/*
 * Callback for execute that dismisses its dialog, if non-null, ignoring response and error.
 */
package iran.tikapp.tik.ui.activities

import android.app.Dialog
import retrofit2.Response

class DialogDismissCallback(private val dialog: Dialog?) :
    Function2<Response<*>?, Throwable?, Unit> {
    override fun invoke(response: Response<*>?, throwable: Throwable?) {
        dialog?.dismiss()
    }
}
