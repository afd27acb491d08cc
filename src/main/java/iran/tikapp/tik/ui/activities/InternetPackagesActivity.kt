/*
 * Runs a three-page internet package purchase: choosing the operator and phone number, choosing a
 * package, then showing the payment result. Fragment callbacks store the phone number, operator
 * id, service number and chosen package in fields and move the view pager forward. Picking a
 * package requests a payment token and opens the payment screen. That screen's result triggers an
 * inquiry whose outcome appears on the third page. The token request needs phoneNumber, operatorId
 * and selectedPackage already set, and the inquiry reuses the stored token and serviceNumber.
 */
package iran.tikapp.tik.ui.activities

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.config.auth.NetworkClient
import app.network.RequestExecutor
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.top.lib.mpl.view.PaymentInitiator
import iran.tikapp.tik.R
import iran.tikapp.tik.fragments.ChargePaymentFragment
import iran.tikapp.tik.fragments.ChooseOperatorFragment
import iran.tikapp.tik.fragments.SelectInternetPackageFragment
import iran.tikapp.tik.models.internetPackages.GetTokenRequest
import iran.tikapp.tik.models.internetPackages.InqueryRequest
import iran.tikapp.tik.models.internetPackages.InqueryResponseModel
import iran.tikapp.tik.models.internetPackages.ReadInternetPackagesItemModel
import iran.tikapp.tik.services.api.InternetPackageService
import iran.tikapp.tik.ui.adapters.PagerAdapter
import iran.tikapp.tik.util.errorToast
import iran.tikapp.tik.util.showLoadingDialog
import kotlinx.android.synthetic.main.activity_internet_packages.*

class InternetPackagesActivity : AppCompatActivity(),
        ChooseOperatorFragment.OnOperatorSelectListener,
        SelectInternetPackageFragment.OnPackageSelectListener {

    private lateinit var selectOperatorFragment: ChooseOperatorFragment

    private lateinit var selectPackageFragment: SelectInternetPackageFragment

    private lateinit var paymentInfoFragment: ChargePaymentFragment

    private var serviceNumber: String? = null

    private var phoneNumber: String? = null

    private var operatorId: Int? = null

    private var token: String? = null

    private var selectedPackage: ReadInternetPackagesItemModel? = null

    // onActivityResult compares against this value, so only results from the payment screen
    // launched here start an inquiry.
    private val requestCode = 123

    private fun requestPaymentToken() {
        // Local copies of the mutable fields let the null check smart-cast them to non-null for
        // the rest of the block.
        val phoneNumber = phoneNumber
        val operatorId = operatorId
        val selectedPackage = selectedPackage
        if (phoneNumber != null && operatorId != null && selectedPackage != null) {
            // The dialog is cancelable. Cancelling it cancels the call, and the failure callback
            // then checks call.isCanceled so no error toast appears.
            val loadingDialog: Dialog? = showLoadingDialog(isCancelable = true)
            val request = GetTokenRequest(phoneNumber,
                    operatorId,
                    selectedPackage.id,
                    selectedPackage.price)
            val call = NetworkClient.getRetrofit(this, null).create(
                    InternetPackageService::class.java
            ).getToken(request)
            // The third callback runs after either outcome and dismisses the dialog.
            RequestExecutor.execute(call, {
                if (it.isSuccess) {
                    token = it.data!!.token
                    // On success the returned token is stored so the later inquiry can send it,
                    // and the order id and token go to the payment screen as extras.
                    startActivityForResult(Intent(this, PaymentInitiator::class.java).also { intent ->
                        intent.putExtra("Type", "1")
                        intent.putExtra("OrderID", it.data?.orderId)
                        intent.putExtra("Token", token)
                    }, requestCode)
                } else {
                    errorToast(this, "خطا در سرور")
                }
            }, {
                if (!call.isCanceled) {
                    errorToast(this, "خطا در ارتباط با سرور")
                }
            }, { _, _ -> loadingDialog?.dismiss() })
            loadingDialog?.setOnCancelListener {
                call.cancel()
            }
        } else {
            errorToast(this, "خطایی رخ داده")
        }
    }

    // Only resultCode 0 uses the server model and needs data to be non-null. Any other code builds
    // a model from the stored phone number, package name and operator id, so the result page still
    // shows the purchase, with the code as its status.
    private fun showInqueryResult(resultCode: Int, data: InqueryResponseModel? = null) {
        if (resultCode == 0) {
            data?.responseStatus = resultCode
            paymentInfoFragment.showInternetResult(data!!)
        } else {
            paymentInfoFragment.showInternetResult(InqueryResponseModel(null,
                    phoneNumber,
                    selectedPackage?.name,
                    null,
                    operatorId,
                    resultCode))
        }
        // Index 2 is paymentInfoFragment, the third fragment added in onCreate.
        internetPacks_viewPager.currentItem = 2
    }

    private fun requestInquery(sessionData: String?) {
        val requestData = InqueryRequest(token, serviceNumber)
        // sessionData is the "enData" extra from the payment screen, parsed as JSON. Only PayData
        // and PayInfo are copied from it; token and serviceNumber come from this activity.
        val sessionInfo: InqueryRequest? = sessionData?.let {
            Gson().fromJson<InqueryRequest>(it, object : TypeToken<InqueryRequest>() {}.type)
        }
        if (sessionInfo != null) {
            requestData.PayData = sessionInfo.PayData
            requestData.PayInfo = sessionInfo.PayInfo
        }
        val loadingDialog = showLoadingDialog()
        val call = NetworkClient.getRetrofit(this, null)
                .create(InternetPackageService::class.java)
                .inquery(requestData)
        RequestExecutor.execute(call, {
            if (it.isSuccess) {
                showInqueryResult(0, it.data)
            } else {
                // A failed response with a null status is reported as 255, the same code used for
                // a network failure below.
                showInqueryResult(it.status ?: 255)
            }
        }, {
            showInqueryResult(255)
        }, { _, _ ->
            loadingDialog?.dismiss()
        })
    }

    override fun onOperatorSelected(phoneNumber: String, operatorId: Int) {
        this.phoneNumber = phoneNumber
        this.operatorId = operatorId
        // Packages for the chosen operator and number start loading before the pager shows page 1.
        selectPackageFragment.loadPackages(operatorId, phoneNumber)
        internetPacks_viewPager.currentItem = 1
    }

    override fun onPackageSelected(
            serviceNumber: String?,
            item: ReadInternetPackagesItemModel) {
        this.serviceNumber = serviceNumber
        selectedPackage = item
        requestPaymentToken()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The inquiry runs whatever resultCode the payment screen returns. If there is no intent
        // or no "enData" extra, null is passed and the request goes out without PayData or
        // PayInfo.
        if (requestCode == this.requestCode) {
            val dataStr = if (data != null && data.hasExtra("enData")) {
                data.getStringExtra("enData")
            } else {
                null
            }
            requestInquery(dataStr)
        }
    }

    override fun onBackPressed() {
        // From page 1 or 2, back jumps straight to page 0 instead of one page back. The activity
        // only closes from page 0.
        if (internetPacks_viewPager.currentItem != 0) {
            internetPacks_viewPager.currentItem = 0
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_internet_packages)
        selectOperatorFragment = ChooseOperatorFragment.newInstance("خرید بسته اینترنت")
        selectPackageFragment = SelectInternetPackageFragment.newInstance()
        paymentInfoFragment = ChargePaymentFragment.Companion.newInstance()
        selectOperatorFragment.setOnOperatorSelectListener(this)
        selectPackageFragment.setOnPackageSelectListener(this)
        // The order of addFragment calls sets the page indices 0, 1 and 2 that the currentItem
        // assignments use.
        val pgAdapter = PagerAdapter(supportFragmentManager)
                .addFragment(selectOperatorFragment)
                .addFragment(selectPackageFragment)
                .addFragment(paymentInfoFragment)
        internetPacks_viewPager.adapter = pgAdapter
    }
}
