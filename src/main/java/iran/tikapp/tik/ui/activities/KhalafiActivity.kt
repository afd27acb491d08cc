/*
 * Runs a three-page flow in a non-swipeable pager: a captcha page submits an inquiry, a second
 * page shows its result, and a third page shows the payment outcome. Each step chains to the next.
 * The captcha submit calls submitStep2 and moves to page 1. The second page's listener calls
 * requestBill, which launches PaymentInitiator with the returned token. onActivityResult then
 * calls inquiry, which reuses that stored token and moves to page 2. Loading dialogs wrap each
 * network call, and the cancelable ones cancel the call on dismissal.
 */
package iran.tikapp.tik.ui.activities

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.top.lib.mpl.view.PaymentInitiator
import iran.tikapp.tik.R
import iran.tikapp.tik.ViewIds
import iran.tikapp.tik.dialog.MessageDialog
import iran.tikapp.tik.fragments.ChargePaymentFragment
import iran.tikapp.tik.khalafi.CaptchaStepFragment
import iran.tikapp.tik.khalafi.KhalafiStep2Fragment
import iran.tikapp.tik.models.KhalafiStep2Request
import iran.tikapp.tik.models.KhalafiStep2Response
import iran.tikapp.tik.models.billModels.BillPecPaymentEnDataModel
import iran.tikapp.tik.models.billModels.BillRequest
import iran.tikapp.tik.models.billModels.BillResponse
import iran.tikapp.tik.models.billModels.BillResponseData
import iran.tikapp.tik.models.billModels.BillVmResponse
import iran.tikapp.tik.models.billModels.InQueryRequest
import iran.tikapp.tik.services.api.BillService
import iran.tikapp.tik.services.api.KhalafiService
import iran.tikapp.tik.ui.adapters.PagerAdapter
import iran.tikapp.tik.ui.widgets.NonSwipeableViewPager
import iran.tikapp.tik.util.errorToast
import iran.tikapp.tik.util.showLoadingDialog
import app.config.auth.NetworkClient
import app.network.execute
import retrofit2.Call

class KhalafiActivity : BaseActivity() {

	override fun isToolbarTinted(): Boolean = false

	private lateinit var step1Fragment: CaptchaStepFragment

	private lateinit var step2Fragment: KhalafiStep2Fragment

	private lateinit var payResultFragment: ChargePaymentFragment

	/**
	 * Assigned only when payBill returns status 0; inquiry reads its token, so inquiry must not
	 * run before that assignment.
	 */
	private lateinit var billRequestData: BillResponseData

	private var pagerAdapter: PagerAdapter? = null

	/**
	 * Matched in onActivityResult to tell the PaymentInitiator result apart from others.
	 */
	private val paymentRequestCode = 1

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_khalafi)

		// The captcha text is parsed with toLong, so a non-numeric captcha throws before any
		// request is sent.
		val submitListener: (String, String, String) -> Unit = { id, c, captcha ->
			val dialog = showLoadingDialog(isCancelable = true)
			val req = KhalafiStep2Request(id, c, captcha.toLong())
			val call =
					NetworkClient.getRetrofit(this, null).create(KhalafiService::class.java).submitStep2(req)
			call.execute(
					{
						// Skips all UI work once the activity is finishing, since the callback may
						// arrive after the user has left.
						if (isFinishing) return@execute
						dialog?.dismiss()
						when (it.status) {
							0    -> {
								// If status is 0 but data is null, the callback returns after
								// dismissing the dialog, leaving the pager on page 0.
								step2Fragment.showResult(
										it.data ?: return@execute,
										captcha
								)
								// Index 1 is step2Fragment because of the order in which pages are
								// added below.
								findViewById<NonSwipeableViewPager>(ViewIds.khalafi_viewPager).currentItem =
										1
							}
							1    -> {
								// Status 1 fetches a fresh captcha, since the one just used cannot
								// be resubmitted.
								step1Fragment.reloadCaptcha()
								errorToast("خطا در ارتباط با سایت راهور - دوباره تلاش کنید")
							}
							else -> errorToast("خطایی رخ داده")
						}
					},
					{
						if (isFinishing) return@execute
						dialog?.dismiss()
						errorToast("خطایی رخ داده")
					}
			)
			dialog?.setOnCancelListener(PaymentCancelListener(call))
		}

		step1Fragment = CaptchaStepFragment()
		step1Fragment.setOnSubmitListener(submitListener)

		step2Fragment = KhalafiStep2Fragment()
		// Both values arrive as strings and are converted with toLong before requestBill builds
		// the BillRequest.
		step2Fragment.setResultListener { sh, pay ->
			requestBill(sh.toLong(), pay.toLong())
		}

		payResultFragment = ChargePaymentFragment.Companion.newInstance()

		// The addFragment order fixes the page indices used elsewhere: 0 captcha, 1 result, 2
		// payment outcome.
		pagerAdapter = KhalafiPagerAdapter(supportFragmentManager).apply {
			addFragment(step1Fragment)
					?.addFragment(step2Fragment)
					?.addFragment(payResultFragment)
		}
		findViewById<NonSwipeableViewPager>(ViewIds.khalafi_viewPager).adapter = pagerAdapter
	}

	private fun requestBill(shaba: Long, payCode: Long) {
		val req = BillRequest(payCode, shaba)

		val dialog = showLoadingDialog(isCancelable = true)
		val call = NetworkClient.getRetrofit(this, null).create(BillService::class.java).payBill(req)

		call.execute(
				{
					if (isFinishing) return@execute
					dialog?.dismiss()

					when (it.status) {
						0    -> {
							billRequestData = it.data ?: throw NullPointerException()
							val intent = Intent(this, PaymentInitiator::class.java).apply {
								// Only the token from the payBill response goes to
								// PaymentInitiator, and the same token is sent later in inquiry.
								putExtra("Type", "2")
								putExtra("Token", billRequestData.token)
							}
							startActivityForResult(intent, paymentRequestCode)
						}
						1    -> showAlreadyPaidDialog()
						else -> {
							errorToast("خطا در سرور")
						}
					}
				},
				{
					if (isFinishing) return@execute
					dialog?.dismiss()
					// A failure caused by the user cancelling the dialog is silent; only other
					// failures show a toast.
					if (!call.isCanceled)
						errorToast("خطا در ارتباط با سرور")
				}
		)

		dialog?.setOnCancelListener(BillCancelListener(call))
	}

	private fun showAlreadyPaidDialog() {
		MessageDialog.MessageDialogBuilder(this)
				.setMessage("قبض قبلا پرداخت شده است")
				.setTitle("توجه")
				.setShowCloseButton(true)
				.addButton(1, "تایید")
				.show()
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		if (requestCode == paymentRequestCode)
			// A result code of 3 is passed as isPaid. The enData extra is forwarded only when
			// present, otherwise null.
			inquiry(resultCode == 3, if (data != null && data.hasExtra("enData")) data.getStringExtra(
					"enData"
			) else null)
	}

	override fun onBackPressed() {
		val viewPager = findViewById<NonSwipeableViewPager>(ViewIds.khalafi_viewPager)
		// Back moves one page toward the start. On page 0 it first resets a non-captcha mode, and
		// only then leaves the activity.
		if (viewPager.currentItem == 1) viewPager.currentItem = 0
		else if (viewPager.currentItem == 2)
			viewPager.currentItem = 1
		else if (step1Fragment.mode != CaptchaStepFragment.CaptchaMode.CAPTCHA)
			step1Fragment.mode = CaptchaStepFragment.CaptchaMode.CAPTCHA
		else
			super.onBackPressed()
	}

	private fun inquiry(isPaid: Boolean, enData: String?) {
		val req = InQueryRequest(billRequestData.token, isPaid)
		// Extra values
		if (enData != null) {
			// When enData parses to a non-null model, its PayInfo and PayData are copied into the
			// request. Otherwise the request carries only the token and the paid flag.
			val data: BillPecPaymentEnDataModel? =
					Gson().fromJson(enData, object : TypeToken<BillPecPaymentEnDataModel>() {}.type)
			if (data != null) {
				req.PayInfo = data.PayInfo
				req.PayData = data.PayData
			}
		}
		// Not cancelable and has no cancel listener, so this call always runs to a callback.
		val dialog = showLoadingDialog()
		val call = NetworkClient.getRetrofit(this, null).create(BillService::class.java).inqueryBill(req)

		call.execute(
				{ response ->
					payResultFragment.showBillResult(response.data ?: throw NullPointerException())

					findViewById<NonSwipeableViewPager>(ViewIds.khalafi_viewPager).currentItem = 2
				},
				{
					errorToast("خطا در ارتباط با سرور")
				},
				{ _, _ ->
					dialog?.dismiss()
				}
		)
	}

	private class KhalafiPagerAdapter(fragmentManager: FragmentManager) : PagerAdapter(
			fragmentManager
	) {
		/**
		 * The empty body replaces the base behavior, so this adapter never removes pages that
		 * leave the pager's range.
		 */
		override fun destroyItem(
				container: ViewGroup,
				position: Int,
				`object`: Any
		) {
		}
	}

	/**
	 * Cancels the Retrofit call for the submitStep2 request when its loading dialog is cancelled.
	 */
	private class PaymentCancelListener(val call: Call<*>) : DialogInterface.OnCancelListener {
		override fun onCancel(dialog: DialogInterface) {
			call.cancel()
		}
	}

	/**
	 * Same behavior as PaymentCancelListener, used for the payBill call.
	 */
	private class BillCancelListener(val call: Call<*>) : DialogInterface.OnCancelListener {
		override fun onCancel(dialog: DialogInterface) {
			call.cancel()
		}
	}
}
