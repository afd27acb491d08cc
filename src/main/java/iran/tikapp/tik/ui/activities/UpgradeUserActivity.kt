/*
 * Loads upgrade plans and description lines from the account service, shows the plans in a spinner
 * and the descriptions in a list, and on button press requests a payment token for the chosen
 * plan. The token is stored in a field and passed to the PaymentInitiator screen. When that screen
 * returns, onActivityResult hands its data to verifyPayment, which sends the stored token plus any
 * returned payment fields to checkPay. On success the profile is fetched again, saved to
 * preferences with a profile-changed flag, and the activity finishes with RESULT_OK, so token must
 * be set before the payment result arrives.
 */
package iran.tikapp.tik.ui.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatSpinner
import androidx.recyclerview.widget.RecyclerView
import app.config.auth.NetworkClient
import app.prefs.SharedPreferencesHelper
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import app.network.enqueueRequest
import app.ui.changeFont
import com.top.lib.mpl.view.PaymentInitiator
import iran.tikapp.tik.R
import iran.tikapp.tik.models.CheckPayRequest
import iran.tikapp.tik.models.GetTokenResponse
import iran.tikapp.tik.models.accountModels.CheckPayResponse
import iran.tikapp.tik.models.accountModels.LoginResponseModel
import iran.tikapp.tik.models.accountModels.UpgradePlanModel
import iran.tikapp.tik.models.accountModels.UpgradeResponse
import iran.tikapp.tik.services.api.AccountService
import iran.tikapp.tik.ui.widgets.FButtonCompat
import iran.tikapp.tik.util.PrefKeys
import iran.tikapp.tik.util.errorToast
import iran.tikapp.tik.util.showLoadingDialog
import iran.tikapp.tik.util.successToast
import iran.tikapp.tik.util.warnToast

class UpgradeUserActivity : BaseActivity() {

    // Request code for the payment screen
    private val requestCode = 235

    /**
     * Written only in the status-0 branch of requestPaymentToken and read by verifyPayment when
     * building the check request.
     */
    private var token: String = ""

    /**
     * Shows one text row per description string; rows are bound by position, so the count and the
     * text always come from the same list.
     */
    private class DescriptionAdapter : RecyclerView.Adapter<DescriptionAdapter.DescriptionViewHolder>() {

        private var descriptions: ArrayList<String> = ArrayList()

        fun setDescriptions(values: ArrayList<String>?) {
            // A null list returns early, keeping the current rows and skipping the refresh;
            // otherwise the list reference is replaced and every row is redrawn.
            descriptions = values ?: return
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DescriptionViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val view = inflater.inflate(R.layout.list_upgrade_desc, parent, false)
            return DescriptionViewHolder(view)
        }

        override fun getItemCount() =
                descriptions.size

        override fun onBindViewHolder(holder: DescriptionViewHolder, position: Int) {
            holder.bind()
        }

        inner class DescriptionViewHolder(view: View) : RecyclerView.ViewHolder(view) {

            fun bind() {
                // The text view is looked up on every bind because the holder caches no view
                // references.
                val tv_des: TextView = itemView.findViewById(R.id.tv_des)
                tv_des.text = descriptions[adapterPosition]
            }

        }

    }

    /**
     * The loading dialog can be cancelled, and cancelling it cancels the call; the failure
     * callback checks isCanceled so a user cancel shows no error toast.
     */
    private fun requestPaymentToken(model: UpgradePlanModel) {
        val loading = showLoadingDialog(isCancelable = true)

        val call = NetworkClient
                .getRetrofit(this, null).create(AccountService::class.java)
                .getUpgradePayToken(model.id!!)
        call.enqueueRequest({ r: GetTokenResponse ->
            loading?.dismiss()
            // Only status 0 opens the payment screen; status 1 and any other status show different
            // warnings and leave the activity open.
            when (r.status) {
                0 -> {
                    // The !! throws if the response has no data or no token.
                    token = r.data?.token!!
                    val i = Intent(this, PaymentInitiator::class.java)
                    i.putExtra("Type", "1")
                    i.putExtra("OrderID", r.data!!.orderId)
                    i.putExtra("Token", token)
                    // The result returns through onActivityResult, which matches it against
                    // requestCode.
                    startActivityForResult(i, requestCode)

                }
                1 -> {
                    warnToast(this, "حساب قبلا ارتقا داده شده است")
                }
                else -> {
                    warnToast(this, "خطا در سرور")
                }
            }
        }, {
            loading?.dismiss()
            if (!call.isCanceled) {
                errorToast(this, "خطا در ارتباط با سرور")
            }
        })
        loading?.setOnCancelListener {
            call.cancel()
        }
    }


    /**
     * Starts from the stored token alone; if the payment screen returned a JSON string, its
     * PayInfo and PayData are copied in. Gson throws on malformed JSON, and a null parse result
     * keeps the token-only request.
     */
    private fun verifyPayment(strData: String?) {
        val data = CheckPayRequest(token)
        if (strData != null) {
            val t = object : TypeToken<CheckPayRequest>() {}.type
            val enData = Gson().fromJson(strData, t) as CheckPayRequest?
            if (enData != null) {
                data.PayInfo = enData.PayInfo
                data.PayData = enData.PayData
            }
        }
        // This dialog is not cancellable, so the check cannot be abandoned from the dialog.
        val loading = showLoadingDialog()
        val call = NetworkClient.getRetrofit(this, null)
                .create(AccountService::class.java)
                .checkPay(data)
        call.enqueueRequest({ res: CheckPayResponse ->
            if (isFinishing) return@enqueueRequest
            loading?.dismiss()
            when (res.status) {
                0 -> {
                    // Rebuild the client before reloading the profile
                    NetworkClient.clearCache()
                    NetworkClient.getRetrofit(this, null)
                    // The activity finishes only after this profile reload succeeds, so the stored
                    // account reflects the upgrade.
                    saveLoginAndFinish()
                    successToast(this, "پرداخت با موفقیت انجام شد")
                }
                1 -> {
                    errorToast(this, "پرداخت موفق نبود")
                }
                2 -> {
                    errorToast(this, "مبلغ پرداختی معتبر نبود")
                }
                else -> {
                    errorToast(this, "خطا در سرور")
                }
            }
        }, {
            if (isFinishing) return@enqueueRequest
            loading?.dismiss()
            errorToast(this, "خطا در ارتباط با سرور")

        })
    }

    /**
     * Fetches the profile, stores it under the account key, and sets the profile-changed flag in
     * the default preferences so other screens can notice the change.
     */
    private fun saveLoginAndFinish() {
        val loading = showLoadingDialog()
        val c = NetworkClient.getRetrofit(this, null)
                .create(AccountService::class.java).getProfile()
        c.enqueueRequest({
            if (isFinishing) return@enqueueRequest
            loading?.dismiss()
            if (it.isSuccess) {
                val prefs = SharedPreferencesHelper(this)
                prefs.save<LoginResponseModel>(PrefKeys.instance.accountKey, it.data)
                prefs.applyChanges()
                PreferenceManager.getDefaultSharedPreferences(this)
                        .edit()
                        .putBoolean(PrefKeys.instance.profileChangedKey, true)
                        .apply()
                // RESULT_OK is set only on this success path; a failed profile load shows a toast
                // and keeps the activity open.
                setResult(Activity.RESULT_OK)
                finish()
            } else {
                errorToast(this, "خطایی رخ داده!")
            }
        }, {
            // A network failure here only dismisses the dialog, with no message, and the activity
            // stays open.
            if (isFinishing) return@enqueueRequest
            loading?.dismiss()
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // resultCode is not checked, so verifyPayment runs even when the payment screen closes
        // without an enData extra; the server then receives only the token.
        if (requestCode == this.requestCode) {
            verifyPayment(
                    if (data != null && data.hasExtra("enData"))
                        data.getStringExtra("enData")
                    else
                        null
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_upgrate_user)
        val adapter = DescriptionAdapter()
        val rv: RecyclerView = findViewById(R.id.rv_description)
        rv.adapter = adapter

        // ArrayAdapter shows each plan using its toString.
        val upgradePlans: ArrayAdapter<UpgradePlanModel> = ArrayAdapter(this, android.R.layout.simple_list_item_1)
        val spinner: AppCompatSpinner = findViewById(R.id.upgrade_plansSpinner)
        spinner.adapter = upgradePlans
        // As with the token request, cancelling the dialog cancels the plan request and suppresses
        // the error toast.
        val loading = showLoadingDialog(isCancelable = true)
        val call = NetworkClient.getRetrofit(this, null)
                .create(AccountService::class.java)
                .getUpgrade()
        call.enqueueRequest({ res: UpgradeResponse ->
            loading?.dismiss()
            when (res.status) {
                0 -> {
                    // The !! throws if the response has no data or no plan list.
                    upgradePlans.addAll(res.data!!.plans!!)
                    adapter.setDescriptions(res.data!!.description)
                }
                1 -> {
                    warnToast(this, "حساب شما قبلا ارتقا داده شده است")
                    // Status 1 closes the screen right away, so no plan can be chosen.
                    finish()
                }
                else -> {
                    warnToast(this, "خطا در ارتباط با سرور")
                }
            }
        }, {
            loading?.dismiss()
            if (!call.isCanceled) {
                errorToast(this, "خطا در ارتباط با سرور")
            }
        })
        loading?.setOnCancelListener {
            call.cancel()
        }
        val root: RelativeLayout = findViewById(R.id.root_view)
        root.changeFont()
        val btnUpgrade: FButtonCompat = findViewById(R.id.btn_upgrade)
        // Before the plans load, the spinner has no selected item; the safe cast then yields null
        // and the click does nothing.
        btnUpgrade.setOnClickListener {

            (spinner.selectedItem as? UpgradePlanModel)
                    ?.also {
                        requestPaymentToken(it)
                    }
        }


    }
}
