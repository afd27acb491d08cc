package iran.tikapp.tik.ui.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.config.auth.NetworkClient
import app.network.RequestExecutor
import iran.tikapp.tik.fragments.ChargePaymentFragment
import iran.tikapp.tik.services.api.BillService
import iran.tikapp.tik.util.errorToast
import iran.tikapp.tik.util.showLoadingDialog

/**
 * Shows the receipt of one bill payment, read by its id with BillService.getBill, on the same
 * result page BillActivity shows after paying (ChargePaymentFragment.showBillResult).
 */
class ShowBillResultActivity : BaseActivity() {

    companion object {
        private const val billIdKey = "_bill_id"

        /**
         * The same starter under the name some callers use: launcher.start(context, billId).
         */
        val launcher get() = this

        fun start(context: Context, billId: String) {
            val intent = Intent(context, ShowBillResultActivity::class.java)
            intent.putExtra(billIdKey, billId)
            context.startActivity(intent)
        }
    }

    private lateinit var resultFragment: ChargePaymentFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        resultFragment = ChargePaymentFragment()
        // commitNow creates the fragment's views before the bill arrives, so showBillResult finds
        // them.
        supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, resultFragment)
                .commitNow()
        loadBill(intent.getStringExtra(billIdKey) ?: "")
    }

    private fun loadBill(billId: String) {
        val loading = showLoadingDialog(null, true)
        val call = NetworkClient.getRetrofit(this, null)
                .create(BillService::class.java)
                .getBill(billId)
        RequestExecutor.execute(call, {
            val bill = it.data
            if (it.isSuccess && bill != null) {
                resultFragment.showBillResult(bill)
            } else {
                errorToast("خطا در سرور")
            }
        }, {
            if (!call.isCanceled) {
                errorToast("خطا در ارتباط با سرور")
            }
        }, DialogDismissCallback(loading))
        // Cancelling the loading dialog cancels the request and closes the screen.
        loading?.setOnCancelListener {
            call.cancel()
            finish()
        }
    }
}
