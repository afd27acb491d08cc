/*
 * Runs bill payment across a two-page pager that cannot be swiped: page 0 holds the bill info
 * fragment and page 1 the payment result fragment. When the info fragment calls onPay, the bill
 * goes to payBill. A status of 0 stores the response and starts PaymentInitiator for a result,
 * passing its token. onActivityResult then sends an inquiry with that token, a success flag and
 * any returned enData, and a returned result is shown on page 1. billRequestData is the state
 * shared between these steps, so an inquiry can only follow a successful onPay.
 */
package iran.tikapp.tik.ui.activities

import android.content.Intent
import android.os.Bundle
import androidx.viewpager.widget.ViewPager
import app.config.auth.NetworkClient
import app.network.execute
import com.google.gson.Gson
import com.top.lib.mpl.view.PaymentInitiator
import iran.tikapp.tik.R
import iran.tikapp.tik.dialog.MessageDialog.MessageDialogBuilder
import iran.tikapp.tik.fragments.BillInfoFragment
import iran.tikapp.tik.fragments.ChargePaymentFragment
import iran.tikapp.tik.models.billModels.BillPecPaymentEnDataModel
import iran.tikapp.tik.models.billModels.BillRequest
import iran.tikapp.tik.models.billModels.BillResponseData
import iran.tikapp.tik.models.billModels.InQueryRequest
import iran.tikapp.tik.services.api.BillService
import iran.tikapp.tik.ui.adapters.PagerAdapter
import iran.tikapp.tik.ui.widgets.NonSwipeableViewPager
import iran.tikapp.tik.util.errorToast
import iran.tikapp.tik.util.showLoadingDialog

class BillActivity : BaseActivity(), BillInfoFragment.PayListener {
    /**
     * Checked in onActivityResult, where a parameter of the same name shadows it, so results from
     * other launches are ignored.
     */
    private val requestCode = 1
    private lateinit var billInfoFragment: BillInfoFragment
    /**
     * Set only by onPay on status 0; sendInquiry reads its token, so reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var billRequestData: BillResponseData
    private lateinit var paymentInfoFragment: ChargePaymentFragment

    private fun sendInquiry(isSuccess: Boolean, enData: String?) {
        val inQueryRequest = InQueryRequest(billRequestData.token,isSuccess)
        // With no enData the inquiry carries just the token and the flag.
        if (enData!=null){
            val data =
                Gson().fromJson<BillPecPaymentEnDataModel>(
                    enData,
                    BillPecPaymentTypeToken().type
                )
            // fromJson can return null; PayInfo and PayData then stay as InQueryRequest set them.
            if (data != null) {
                inQueryRequest.PayInfo = data.PayInfo
                inQueryRequest.PayData = data.PayData
            }
        }
        // Closed by DialogDismissCallback, which is passed as the third argument to execute.
        val dialog = showLoadingDialog()
        val call =
            NetworkClient.getRetrofit(this, null).create(BillService::class.java).inqueryBill(
                inQueryRequest
            )
        call.execute({
            // A response without data changes nothing; otherwise the result goes to
            // paymentInfoFragment, which is page 1 by the order in onCreate.
            it.data?.let { data ->
                paymentInfoFragment.showBillResult(data)
                (findViewById<NonSwipeableViewPager>(R.id.bill_viewPager) as ViewPager).currentItem =
                    1
            }

        }, {
            errorToast("خطا در ارتباط با سرور")
        }, DialogDismissCallback(dialog))
    }

    private fun showAlreadyPaidDialog() {
        val messageDialogBuilder = MessageDialogBuilder(this)
        messageDialogBuilder.setMessage("قبض قبلا پرداخت شده است")
        messageDialogBuilder.setTitle("توجه")
        messageDialogBuilder.setShowCloseButton(true)
        messageDialogBuilder.addButton(1, "تایید")
        messageDialogBuilder.show()
    }

    override fun onPay(billId: Long, paymentId: Long) {
        val request = BillRequest(billId, paymentId)
        // Cancelable so the user can abort; the cancel listener is attached below, once the call
        // exists.
        val dialog = showLoadingDialog(isCancelable = true)
        val call =
            NetworkClient.getRetrofit(this, null).create(BillService::class.java).payBill(request)
        call.execute({ idResponse ->
            dialog?.dismiss()
            when (idResponse.status) {
                0 -> {
                    // Status 0 is taken to carry data; a null here throws.
                    billRequestData = idResponse.data!!
                    val intent: Intent =
                        Intent(this, PaymentInitiator::class.java)
                    intent.putExtra("Type", "2")
                    intent.putExtra("Token", billRequestData.token)
                    startActivityForResult(intent, requestCode)
                }
                1 -> {
                    showAlreadyPaidDialog()
                }
                else -> {
                    errorToast("خطا در سرور")
                }
            }
        }, {
            dialog?.dismiss()
            when {
                // A cancelled call also lands here and shows no toast.
                call.isCanceled == false -> {
                    errorToast("خطا در ارتباط با سرور")
                }
            }
        })
        dialog?.setOnCancelListener(DialogCancelListener(call))
    }

    override fun isToolbarTinted(): Boolean {
        return false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == this.requestCode) {
            // Only result code 3 counts as success; any other code, including a cancelled payment,
            // still sends an inquiry with false.
            val isSuccess = resultCode == 3
            // Null when no intent came back or it lacks the enData extra.
            val enData = when {
                (data != null && data.hasExtra("enData")) -> {
                    data.getStringExtra("enData")
                }
                else -> {
                    null
                }
            }
            sendInquiry(isSuccess, enData)
        }
    }

    override fun onBackPressed() {
        // Back from page 1 returns to the bill info page instead of closing.
        if (findViewById<ViewPager>(R.id.bill_viewPager).currentItem != 0) {
            findViewById<ViewPager>(R.id.bill_viewPager).currentItem = 0
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bill)
        val pagerAdapter = PagerAdapter(supportFragmentManager)
        billInfoFragment = BillInfoFragment()
        // Without this listener onPay never reaches the activity; fragments are added in page
        // order, info first.
        billInfoFragment.setListener(this)
        pagerAdapter.addFragment(billInfoFragment)
        paymentInfoFragment = ChargePaymentFragment()
        pagerAdapter.addFragment(paymentInfoFragment)
        (findViewById<NonSwipeableViewPager>(R.id.bill_viewPager) as ViewPager).adapter =
            pagerAdapter
    }
}
