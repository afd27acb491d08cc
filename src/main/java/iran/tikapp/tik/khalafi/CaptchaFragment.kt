package iran.tikapp.tik.khalafi

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import app.config.auth.NetworkClient
import app.network.execute
import app.ui.changeFont
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import iran.tikapp.tik.R
import iran.tikapp.tik.ViewIds
import iran.tikapp.tik.models.KhalafiStep1Response
import iran.tikapp.tik.services.api.KhalafiService
import iran.tikapp.tik.util.errorToast
import iran.tikapp.tik.util.warnToast
import retrofit2.Call

/**
 * The captcha page of the khalafi first step: shows the captcha image of Khalafi/step1 and hands
 * the typed text with that captcha's token to [listener].
 */
class CaptchaFragment : Fragment() {

    /**
     * Receives the typed captcha first and the captcha token second.
     */
    var listener: ((captcha: String, token: String) -> Unit)? = null

    private var token: String? = null
    private var captchaImage: AppCompatImageView? = null
    private var captchaText: EditText? = null
    private var call: Call<KhalafiStep1Response>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_khalafi_captcha, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        captchaImage = view.findViewById(ViewIds.khalafi_captchaFrg_captcha_iv)
        captchaText = view.findViewById(ViewIds.khalafi_captchaFrg_captcha_et)
        view.findViewById<View>(ViewIds.khalafi_captchaFrg_captchaRenew_iv).setOnClickListener {
            loadCaptcha()
        }
        view.findViewById<View>(ViewIds.khalafi_captchaFrg_done_button).setOnClickListener {
            val captcha = captchaText?.text.toString()
            val captchaToken = token
            // Without a token the captcha shown was never loaded, so a new one is asked for.
            if (captchaToken == null) {
                loadCaptcha()
            } else if (captcha.isEmpty()) {
                warnToast(requireActivity(), "مقادیر را وارد کنید")
            } else {
                listener?.invoke(captcha, captchaToken)
            }
        }
        changeFont(view)
        loadCaptcha()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        call?.cancel()
        captchaImage = null
        captchaText = null
    }

    /**
     * Asks Khalafi/step1 for a new captcha; the old token is dropped, as the server accepts each
     * captcha once.
     */
    fun loadCaptcha() {
        val context = activity ?: return
        call?.cancel()
        token = null
        captchaText?.setText("")
        val newCall = NetworkClient.getRetrofit(context, null).create(KhalafiService::class.java).getStep1()
        call = newCall
        newCall.execute(
            {
                if (!isAdded) return@execute
                val data = it.data
                if (it.isSuccess && data != null) {
                    token = data.token
                    captchaImage?.let { imageView ->
                        // Each captcha must be fetched anew, so nothing is cached.
                        Glide.with(imageView)
                            .load(data.captchaSrc)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .skipMemoryCache(true)
                            .into(imageView)
                    }
                } else {
                    errorToast(requireActivity(), "خطا در ارتباط با سرور")
                }
            },
            {
                if (isAdded) errorToast(requireActivity(), "خطا در ارتباط با سرور")
            }
        )
    }
}
