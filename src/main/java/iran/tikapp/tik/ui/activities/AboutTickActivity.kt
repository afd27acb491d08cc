package iran.tikapp.tik.ui.activities

import android.content.Context
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import iran.tikapp.tik.App
import iran.tikapp.tik.R
import iran.tikapp.tik.ViewIds
import iran.tikapp.tik.models.accountModels.LoginResponseModel
import iran.tikapp.tik.util.dpToPx

/**
 * About Tik Activity.
 *
 * Provide some app info for end user. Like support phone number & social apps
 */

class AboutTickActivity : BaseActivity() {

    private var loginModel: LoginResponseModel? = null

    companion object AboutTickLauncher {

        //region Extras
        private var extraKey: String = "_about"

        /**
         * Start [AboutTickActivity] with given [LoginResponseModel]
         *
         * @param context context that start activity with
         * @param model Login response that is received from webservice
         */
        fun start(context: Context, model: LoginResponseModel) {
            val intent = Intent(context, AboutTickActivity::class.java)
            intent.putExtra(getExtraKey(), model)
            context.startActivity(intent)
        }

        fun getExtraKey(): String {
            return extraKey
        }
        //endregion

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_about_tick)

        loginModel = intent?.extras?.getSerializable(extraKey) as LoginResponseModel
        if (loginModel == null) {
            finish()
            return
        }

        val tv = findViewById<TextView>(ViewIds.about_tv)
        tv.text = loginModel?.about

        //create gradient color
        val topHeightGradient = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                intArrayOf(App.getPrimaryColor(), App.getSecondaryColor()))

        topHeightGradient.cornerRadius = dpToPx(10, this).toFloat()
        //use gradient as header background
        val viewAboutHeader = findViewById<LinearLayout>(ViewIds.about_header_layout)
        viewAboutHeader.background = topHeightGradient
    }

    /**
     * Call support phone number
     *
     * @param view clicked view
     */
    fun aboutCall(view: View) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse("tel:" + loginModel?.supportPhoneNumber)
        try {
            startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Opens the link that belongs to the clicked view
     * @param view clicked view
     */
    fun aboutOpenUrl(view: View) {
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            val url: String?
            when (view.id) {
                R.id.about_insta -> url = loginModel?.instagramId
                R.id.about_telegram -> url = loginModel?.telegramId
                R.id.about_twitter -> url = loginModel?.twitterId
                R.id.about_facebook -> url = loginModel?.facebookId
                else -> url = "http://website.example"
            }
            intent.data = Uri.parse(url)
            startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
}
