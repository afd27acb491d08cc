/*
 * Drives a two-step phone sign-in screen. An 11-character phone number goes to the account
 * service's register call, and on status 0 or 2 the screen switches to code entry and starts a
 * 60-second countdown that keeps the resend button disabled. The entered code then goes to verify,
 * together with the stored phone, the device's Android ID and name, and the messaging token
 * fetched in onCreate. On status 0 the trimmed token and the response data are saved to shared
 * preferences and the main screen opens. The mode field decides which panel shows, which call the
 * login button makes and the button's label.
 */
package iran.tikapp.tik.ui.activities

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.provider.Settings
import android.util.Log
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.google.firebase.iid.FirebaseInstanceId
import com.google.gson.Gson
import iran.tikapp.tik.App
import iran.tikapp.tik.R
import iran.tikapp.tik.models.accountModels.RegisterVm
import iran.tikapp.tik.models.accountModels.UserDevice
import iran.tikapp.tik.models.accountModels.VerifyVm
import iran.tikapp.tik.services.api.AccountService
import iran.tikapp.tik.util.FileUtils2
import iran.tikapp.tik.util.PrefKeys
import iran.tikapp.tik.util.closeKeyboard
import iran.tikapp.tik.util.errorToast
import iran.tikapp.tik.util.infoToast
import app.shared.core.model.UserAccount
import app.config.auth.NetworkClient
import app.network.executeRequest
import app.prefs.SharedPreferencesHelper
import app.ui.changeFont
import kotlinx.android.synthetic.main.activity_login.*
import java.util.Locale

class LoginActivity : BaseActivity() {

    /**
     * Lazy, so Retrofit is built with this Activity as context only on the first request, which
     * can only come from a click after onCreate.
     */
    private val accountService: AccountService by lazy { NetworkClient.getRetrofit(this, null).create(AccountService::class.java) }

    /**
     * Set only by a successful length check in requestRegister, so verify sends the number that
     * was registered.
     */
    private var phone = ""

    enum class Mode {
        REGISTER, VERIFY
    }

    private var mode = Mode.REGISTER
    private var countDownTimer: CountDownTimer? = null

    /**
     * Posts to the UI thread so network callbacks can call it. When clearing, the label is picked
     * from the current mode, so a mode change must come before this call for the label to match.
     */
    private fun setLoading(loading: Boolean) {
        runOnUiThread {
            if (loading) {
                login_progress.visibility = View.VISIBLE
                btn_login.isEnabled = false
                btn_login.text = ""
            } else {
                login_progress.visibility = View.GONE
                btn_login.isEnabled = true
                btn_login.text = if (mode == Mode.REGISTER) "ورود" else "تایید"
            }
        }
    }

    private fun updateModeViews() {
        if (mode == Mode.REGISTER) {
            holder_phone.visibility = View.VISIBLE
            holder_code.visibility = View.GONE
        } else {
            holder_phone.visibility = View.GONE
            holder_code.visibility = View.VISIBLE

            resend_Code.isEnabled = false

            // Resending the code is allowed again after one minute
            countDownTimer?.cancel()
            // Any earlier timer is cancelled first, so a resend that reaches VERIFY again never
            // leaves two timers writing tv_time.
            countDownTimer = object : CountDownTimer(60000, 1000) {
                override fun onFinish() {
                    tv_time.text = "00:00"
                    resend_Code.isEnabled = true
                }

                override fun onTick(millisUntilFinished: Long) {
                    // Integer division truncates, so 59 400 ms left shows "00:59". The last tick
                    // may not reach zero, which is why onFinish writes "00:00" itself.
                    tv_time.text = String.format(Locale.UK, "00:%02d", (millisUntilFinished / 1000).toInt())
                }
            }
            countDownTimer?.start()
        }
    }

    private fun requestRegister() {

        // Only the length is checked here. A 10- or 12-character entry takes the else branch,
        // which re-enables resend and clears loading.
        if (txt_phone.text != null && txt_phone.text.toString().length == 11) {

            phone = txt_phone.text.toString()
            // None of the status branches clear loading. The trailing two-argument callback calls
            // setLoading(false) for this request.
            accountService.register(RegisterVm(phone)).executeRequest({
                when (it.status) {
                    // Both statuses lead to VERIFY. updateModeViews then starts the countdown, so
                    // resend stays disabled until it ends.
                    0, 2 -> {
                        mode = Mode.VERIFY
                        updateModeViews()
                    }
                    3 -> {
                        errorToast(this, "حساب شما مسدود شده است!")
                        // No countdown runs on this path, so resend is re-enabled here directly.
                        resend_Code.isEnabled = true
                    }
                    else -> {
                        infoToast(this, "لطفا مجددا تلاش کنید")
                        resend_Code.isEnabled = true
                    }
                }
            }, {
                errorToast(this, "خطا در ارتباط با سرور")
                resend_Code.isEnabled = true
            }) { _, _ ->
                setLoading(false)
            }
        } else {
            errorToast(this, "شماره تلفن همراه اشتباه است ...")
            resend_Code.isEnabled = true
            setLoading(false)
        }
    }

    private fun verifyCode() {
        val code = txt_code.text.toString()
        // Any code of five or more characters is sent. A shorter one only shows an error.
        if(code.length >=5) {
            accountService.verify(VerifyVm(code, phone,
                UserDevice(
                    Settings.Secure.getString(
                        contentResolver,
                        Settings.Secure.ANDROID_ID
                    ), FileUtils2.getDeviceName()
                ), fcmToken)).executeRequest({
                // Unlike register, each non-success branch clears loading itself. The success
                // branch does not because the activity finishes.
                when (it.status) {
                    0 -> {
                        val prefs = SharedPreferencesHelper(this)
                        // Status 0 needs non-null data, or the !! throws. The prefix match is
                        // case-sensitive, so "bearer abc" is stored as "abc".
                        prefs.put(
                            PrefKeys.instance.loginAuthKey,
                            UserAccount(it.data!!.token.replace("bearer ", ""), -1L, "", "")
                        )
                        prefs.put(PrefKeys.instance.accountKey, it.data)
                        // Both entries are committed before MainActivity starts.
                        prefs.applyChanges()

                        startActivity(Intent(this, MainActivity::class.java))
                        // Finishing removes the login screen from the back stack.
                        finish()
                    }
                    1 -> {
                        errorToast(this, "کد تایید اشتباه است")
                        setLoading(false)
                    }
                    2, 3 -> {
                        // Returns to phone entry, so the next login click registers again.
                        mode = Mode.REGISTER
                        updateModeViews()
                        errorToast(this, "دوباره تلاش کنید")
                        setLoading(false)
                    }
                    4 -> {
                        errorToast(this, "کد منقضی شده است")
                        setLoading(false)
                    }
                    5 -> {
                        errorToast(this, "کد قبلا استفاده شده است")
                        setLoading(false)
                    }
                    else -> {
                        errorToast(this, "خطا در سرور")
                        setLoading(false)
                    }
                }
            }, {
                Log.i("Kroid", Gson().toJson(it))
                errorToast(this, "خطا در ارتباط با سرور")
                setLoading(false)
            })
        }else {
            errorToast(this, "لطفا کد تایید را وارد کنید")
            setLoading(false)
        }
    }

    /**
     * Keeps its default until the Firebase listener succeeds. Verify sends whatever value it holds
     * at click time.
     */
    private var fcmToken = "error"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)

        val logo = findViewById<AppCompatImageView>(R.id.login_logo)
        Glide.with(this)
            .load(R.drawable.logo_type_white)
            .apply(RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate()
                .dontTransform())
            .into(logo)

        toolbar_img.setBackgroundColor(App.getPrimaryColor())

        val instance = FirebaseInstanceId.getInstance()
        // The callback is asynchronous. A failed task leaves fcmToken unchanged.
        instance.instanceId.addOnCompleteListener { task ->
            if (!task.isSuccessful)
                return@addOnCompleteListener

            fcmToken = task.result?.token ?: "error"
        }

        btn_login.setOnClickListener {
            setLoading(true)
            closeKeyboard(this)
            if (mode == Mode.REGISTER)
                requestRegister()
            else
                verifyCode()
        }

        // Lets the user edit the number. Clearing the code prevents it from being resent after a
        // new register.
        check_number.setOnClickListener {
            mode = Mode.REGISTER
            setLoading(false)
            txt_code.setText("")
            updateModeViews()
        }

        // The button stays disabled until the countdown finishes. A successful register restarts
        // the countdown; a failed one enables the button again.
        resend_Code.setOnClickListener {
            // requestRegister reads txt_phone again, which still holds the number even though its
            // panel is hidden.
            it.isEnabled = false
            requestRegister()
        }

        changeFont(root_view)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the countdown so no tick touches this activity's views after it is destroyed.
        countDownTimer?.cancel()
    }
}
