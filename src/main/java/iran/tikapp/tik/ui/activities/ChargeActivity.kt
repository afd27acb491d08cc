/*
 * Runs a mobile charge purchase as three pages in a view pager: choosing an operator, choosing a
 * charge, and showing the payment result. On creation the activity loads the available charge read
 * models from ChargeService and attaches itself as listener to the operator and charge fragments.
 * Choosing a charge stores the selection, requests a token, and opens PaymentInitiator. The data
 * that PaymentInitiator returns is sent with that token in an inquiry, and the result appears on
 * the payment page. The selection fields and the token are shared state: each step depends on the
 * fields that earlier callbacks filled in.
 */
package iran.tikapp.tik.ui.activities

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.google.gson.Gson
import app.network.execute
import app.config.auth.NetworkClient
import com.top.lib.mpl.view.PaymentInitiator
import iran.tikapp.tik.R
import iran.tikapp.tik.fragments.ChargePaymentFragment
import iran.tikapp.tik.fragments.ChooseOperatorFragment
import iran.tikapp.tik.fragments.SelectChargeFragment
import iran.tikapp.tik.models.cardChargeModels.ChargeCardInqueryRequest
import iran.tikapp.tik.models.chargeModels.ChargeGetTokenRequest
import iran.tikapp.tik.models.chargeModels.ChargeInqueryModel
import iran.tikapp.tik.models.chargeModels.ChargeInqueryRequest
import iran.tikapp.tik.models.chargeModels.ChargeReadModel
import iran.tikapp.tik.services.api.ChargeService
import iran.tikapp.tik.util.errorToast
import iran.tikapp.tik.util.infoToast
import iran.tikapp.tik.util.showLoadingDialog
import kotlinx.android.synthetic.main.activity_card_charge.*

class ChargeActivity : BaseActivity(), ChooseOperatorFragment.OnOperatorSelectListener, SelectChargeFragment.OnChargeSelectedListener {

    // These are reused from supportFragmentManager when an instance is already held there,
    // otherwise newly created in onCreate.
    private lateinit var selectOperatorFragment: ChooseOperatorFragment
    private lateinit var selectChargeFragment: SelectChargeFragment
    private lateinit var paymentInfoFragment: ChargePaymentFragment

    // The selection fields stay null until the matching listener callback sets them. They are sent
    // as they stand in the token request and used to build failure results.
    private var operatorId: Int? = null
    private var phoneNumber: String? = null
    private var chargeTypeId: Int? = null
    private var chargeAmount: Int? = null
    private var extraInfo: String? = null
    private var chargeTitle: String? = null
    // This stays null until read() succeeds, and onOperatorSelected treats null as an error.
    private var readModels: ArrayList<ChargeReadModel>? = null
    // List order fixes the pager positions: 0 is the operator page, 1 the charge page and 2 the
    // payment page. showPaymentStep, onOperatorSelected and onBackPressed rely on these indices.
    private val fragments = ArrayList<Fragment>()
    // This is set from a successful token response and read by inquireCard, so a token request
    // must come before the inquiry.
    private var token: String? = null

    companion object {
        /**
         * This is the request code for launching PaymentInitiator, which onActivityResult checks.
         */
        private var cardDataRequestCode = 123;
        private var paymentRequestCode = 124

        fun getPaymentRequestCode(): Int {
            return ChargeActivity.paymentRequestCode
        }

        fun getCardDataRequestCode(): Int {
            return ChargeActivity.cardDataRequestCode
        }
    }

    object requestCodes {
        val contactRequestCode = 125
    }

    // A resultCode of 0 means success: the given model is shown with its responseCode forced to 0.
    // Any other code builds a model from the stored selection fields with resultCode as the last
    // argument. For example, a status of 3 yields a model carrying 3, and network failures pass
    // 0xff (255).
    private fun showPaymentStep(resultCode: Int, model: ChargeInqueryModel?) {
        val paymentFragment = fragments[2] as ChargePaymentFragment
        val x = if (resultCode == 0) model?.also { it.responseCode = 0 }!!
        else ChargeInqueryModel(
            null,
            phoneNumber
            , operatorId
            , chargeTypeId,
            chargeAmount,
            chargeTitle,
            null,
            null, null, null, resultCode
        )
        paymentFragment.showChargeResult(x)
        cardCharge_viewPager.currentItem = 2
    }

    // The request always carries the token. PayData and PayInfo are copied only when enData is
    // present and parses into a ChargeCardInqueryRequest, so a null enData sends the token alone.
    private fun inquireCard(enData: String?) {
        val inquiryRequest = ChargeInqueryRequest(token)
        if (enData != null) {
            val cardRequest = Gson().fromJson(enData, ChargeCardInqueryRequest::class.java)
            if (cardRequest != null) {
                inquiryRequest.PayData = cardRequest.PayData
                inquiryRequest.PayInfo = cardRequest.PayInfo
            }
        }

        // The loading dialog is dismissed in the third callback passed to execute.
        val dialog = showLoadingDialog()
        val retroCC = NetworkClient.getRetrofit(this, null).create(ChargeService::class.java)
        retroCC.inqueryCharge(inquiryRequest)
            .execute(
                {
                    // A failed response with no status falls back to 0xff.
                    if (it.isSuccess)
                        showPaymentStep(0, it.data as ChargeInqueryModel)
                    else showPaymentStep(it.status ?: 0xff, null)
                },
                {
                    showPaymentStep(0xff, null)
                }, { _, _ ->
                    dialog?.dismiss()
                }
            )
    }

    // Scans readModels for the first model whose operator equals operatorId, hands it to the
    // charge page and moves to page 1. With no match, an info toast is shown and the pager stays
    // on page 0. A null readModels list shows an error toast instead.
    override fun onOperatorSelected(phoneNumber: String, operatorId: Int) {
        this.operatorId = operatorId
        this.phoneNumber = phoneNumber
        val models = readModels
        if (models != null) {
            for (model in models) {
                if (model.operator == operatorId) {
                    selectChargeFragment.setChargeData(
                        phoneNumber,
                        operatorId,
                        model
                    )
                    cardCharge_viewPager.currentItem = 1
                    return
                }
            }
            infoToast("این اپراتور فعلا پشتیبانی نمیشود")
        } else {
            errorToast("خطایی رخ داده مجدد امتحان کنید")
        }

    }

    // Stores the chosen charge before the token request, because that request reads these fields.
    override fun onChargeSelected(
        chargeTypeId: Int,
        chargeTitle: String,
        chargeAmount: Int?,
        extraInfo: String?
    ) {
        this.chargeTypeId = chargeTypeId
        this.chargeTitle = chargeTitle
        this.chargeAmount = chargeAmount
        this.extraInfo = extraInfo
        requestChargeToken()
    }

    // Sends the stored selection. On success it keeps the token and launches PaymentInitiator with
    // Type "1", OrderID and Token, waiting for a result under cardDataRequestCode. A failed
    // response shows an error and jumps to the payment page with code 0xff.
    fun requestChargeToken() {
        val dialog = showLoadingDialog(isCancelable = true)
        val call = NetworkClient.getRetrofit(this, null).create(ChargeService::class.java)
            .getChargeToken(
                ChargeGetTokenRequest(
                    phoneNumber,
                    operatorId,
                    chargeTypeId,
                    chargeAmount,
                    extraInfo
                )
            )
        call
            .execute({
                if (it.isSuccess) {
                    token = it.data!!.token
                    val intent = Intent(this, PaymentInitiator::class.java)
                    intent.putExtra("Type", "1")
                    intent.putExtra("OrderID", it.data.orderId)
                    intent.putExtra("Token", token)
                    startActivityForResult(intent, getCardDataRequestCode())
                } else {
                    errorToast("خطا در سرور")
                    showPaymentStep(0xff, null)
                }

            }, {
                // If the user cancelled the dialog, the call is cancelled and this branch shows
                // nothing.
                if (!call.isCanceled) {
                    errorToast("خطا در ارتباط با سرور")
                    showPaymentStep(0xff, null)
                }
            }, { _, _ ->
                if (!isFinishing)
                    dialog?.dismiss()
            })
        // Cancelling the loading dialog also cancels the pending token request.
        dialog?.setOnCancelListener {
            call.cancel()
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The inquiry runs for any result under this code. When data lacks enData, null is passed
        // and the request carries only the token.
        if (requestCode == cardDataRequestCode) {
            val enData = if (data != null && data.hasExtra("enData"))
                data.getStringExtra("enData") else null
            inquireCard(enData)
        }
    }

    // Back from page 1 or page 2 returns straight to page 0, not to the previous page.
    override fun onBackPressed() {
        if (cardCharge_viewPager.currentItem != 0)
            cardCharge_viewPager.currentItem = 0
        else
            super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_card_charge)
        // Cancelling this dialog cancels the read and finishes the activity, since the operator
        // step needs readModels.
        val dialog = showLoadingDialog(isCancelable = true)
        val call = NetworkClient.getRetrofit(this, null).create(ChargeService::class.java).read()

        call.execute({
            if (it.isSuccess) {
                this.readModels = it.data!!
            } else {
                errorToast("خطا در ارتباط با سرور")
            }

        }, {
            if (!call.isCanceled) {
                errorToast("خطا در ارتباط با سرور")
            }
        }, { _, _ ->
            dialog?.dismiss()
        })
        dialog?.setOnCancelListener { call.cancel(); finish() }
        // Reusing an instance already in the fragment manager means the listener is attached to
        // the same object the pager shows.
        selectOperatorFragment = supportFragmentManager.fragments.filterIsInstance<ChooseOperatorFragment>().firstOrNull()
            ?: iran.tikapp.tik.fragments.ChooseOperatorFragment.newInstance()
        selectOperatorFragment.setOnOperatorSelectListener(this)
        fragments.add(selectOperatorFragment)
        selectChargeFragment = supportFragmentManager.fragments.filterIsInstance<SelectChargeFragment>().firstOrNull()
            ?: iran.tikapp.tik.fragments.SelectChargeFragment.newInstance()
        selectChargeFragment.setListener(this)
        fragments.add(selectChargeFragment)
        paymentInfoFragment = supportFragmentManager.fragments.filterIsInstance<ChargePaymentFragment>().firstOrNull()
            ?: iran.tikapp.tik.fragments.ChargePaymentFragment.Companion.newInstance()
        fragments.add(paymentInfoFragment)
        // The adapter is set only after all three fragments are added, so getCount reports 3.
        cardCharge_viewPager.adapter = ChargeFragmentAdapter(supportFragmentManager)
    }

    // Serves pages straight from the shared fragments list, by index.
    private inner class ChargeFragmentAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        override fun getCount(): Int {
            return fragments.size
        }
    }
}
