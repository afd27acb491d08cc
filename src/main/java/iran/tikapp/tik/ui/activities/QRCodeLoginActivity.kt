package iran.tikapp.tik.ui.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import app.config.auth.NetworkClient
import app.network.RequestExecutor
import iran.tikapp.tik.services.api.AccountService
import iran.tikapp.tik.util.errorToast
import iran.tikapp.tik.util.showLoadingDialog
import iran.tikapp.tik.util.successToast

/**
 * Logs the user in on another device: BarcodeScannerActivity reads the QR code that device shows,
 * and its contents are sent to AccountService.validateQrCode. The screen has no layout of its own
 * and closes once the answer is shown, or at once when the scan is cancelled.
 */
class QRCodeLoginActivity : BaseActivity() {

    private val scanRequestCode = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After a recreation the scanner's result is still on its way, so it is not opened twice.
        if (savedInstanceState == null) {
            startActivityForResult(Intent(this, BarcodeScannerActivity::class.java), scanRequestCode)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != scanRequestCode) return

        // The scanner returns the code's contents in the "data" extra.
        val code = data?.getStringExtra("data")
        if (resultCode != Activity.RESULT_OK || code.isNullOrEmpty()) {
            finish()
            return
        }
        validateCode(code)
    }

    private fun validateCode(code: String) {
        val loading = showLoadingDialog(null, true)
        val call = NetworkClient.getRetrofit(this, null)
                .create(AccountService::class.java)
                .validateQrCode(code)
        RequestExecutor.execute(call, {
            if (it.isSuccess) {
                successToast("ورود با موفقیت انجام شد")
            } else {
                errorToast("خطا در سرور")
            }
        }, {
            // Failures caused by cancelling the dialog show no toast.
            if (!call.isCanceled) {
                errorToast("خطا در ارتباط با سرور")
            }
        }) { _, _ ->
            loading?.dismiss()
            finish()
        }
        // Cancelling the dialog cancels the request; the completion callback then closes the screen.
        loading?.setOnCancelListener {
            call.cancel()
        }
    }
}
