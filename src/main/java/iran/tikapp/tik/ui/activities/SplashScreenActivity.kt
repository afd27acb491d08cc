/*
 * Runs the splash screen, which decides whether the app goes on, installs an update or exits.
 * onCreate colours the splash views and calls checkConnectionAndUpdate. That method either offers
 * to install an update already downloaded in the background, or fires fetchUpdateInfo and
 * fetchSettings in parallel. Both network callbacks end by calling proceedToNextScreen. It opens
 * the main or login screen only after the update check has been released and the settings request
 * has finished. Update dialogs can instead download and install an APK, open a market link, or
 * finish the activity.
 */
package iran.tikapp.tik.ui.activities

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import app.session.SessionManager
import app.config.auth.NetworkClient
import app.prefs.SharedPreferencesHelper
import app.network.RequestExecutor
import app.ui.changeFont
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.crashlytics.android.Crashlytics
import io.fabric.sdk.android.Fabric
import iran.tikapp.tik.App
import iran.tikapp.tik.R
import iran.tikapp.tik.dialog.MessageDialog
import iran.tikapp.tik.dialog.ProgressDialog
import iran.tikapp.tik.models.utilityModels.UpdateVm
import iran.tikapp.tik.services.DownloaderService
import iran.tikapp.tik.services.api.UtilityService
import iran.tikapp.tik.ui.widgets.FProgressBar
import iran.tikapp.tik.ui.widgets.FTextView
import iran.tikapp.tik.ui.widgets.GradientImageView
import iran.tikapp.tik.util.DownloadTask
import iran.tikapp.tik.util.FileUtils2
import iran.tikapp.tik.util.PrefKeys
import iran.tikapp.tik.util.errorToast
import iran.tikapp.tik.util.formatMegabytes
import iran.tikapp.tik.util.isNetworkConnected
import java.io.File

class SplashScreenActivity : BaseActivity() {

    /**
     * Starts true so navigation is held until fetchUpdateInfo decides there is nothing to block
     * on. It is cleared when no update is reported, on errors, or when the optional-update dialog
     * is dismissed. A forced update never clears it.
     */
    private var updateCheckInProgress = true
    /**
     * Set only in fetchSettings' onFinish, so it becomes true whether the settings request
     * succeeded or failed.
     */
    private var settingsLoaded = false

    /**
     * Glide loads either the given URL or, when none is passed, the bundled drawable. onCreate
     * calls it without a URL.
     */
    private fun loadLogo(url: String? = null) {

        val urlOrRes = url ?: R.drawable.logo_type_white

        Glide.with(this)
            .load(urlOrRes)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .dontAnimate()
            .dontTransform()
            .into(findViewById<AppCompatImageView>(iran.tikapp.tik.ViewIds.splash_logoImage))

    }

    /**
     * Turns each line into a bullet, so "a\nb" becomes "- a\n- b".
     */
    private fun formatDescription(text: String): String {
        return "- ${text.replace("\n", "\n- ")}"
    }

    /**
     * Blocks the app on an update. The dialog cannot be cancelled, closing it finishes the
     * activity, and updateCheckInProgress is never cleared here. Button 1 downloads the APK
     * directly and button 2 opens the market link; each button appears only if its flag is exactly
     * true.
     */
    private fun showForcedUpdateDialog(vm: UpdateVm) {

        val builder = MessageDialog.MessageDialogBuilder(this)
        builder.setTitle(vm.title)
        builder.setMessage(formatDescription(vm.description))
        builder.setCancelable(false)
        if (vm.isEnableDirectLink == true)
            builder.addButton(1, vm.directText)
        if (vm.isEnableMarketLink == true)
            builder.addButton(2, vm.marketText)

        // If show() returns null, no listeners are attached and the activity stays on the splash
        // screen.
        builder.show()?.let {dialog ->

            dialog.setOnClose { finish() }

            dialog.setOnButtonClick { index, _ ->
                when (index) {
                    1 -> {

                        if (vm.directUrl == null) {
                            errorToast(this, "خطایی رخ داده!")
                            finish()
                            return@setOnButtonClick
                        }

                        // Declared before the progress dialog so its cancel listener can reach the
                        // task, which is only assigned once downloadBuilder.start() returns.
                        var task: DownloadTask? = null
                        val progress = ProgressDialog.Builder(this)
                        progress.setCancelable(false)
                        progress.setShowCancelButton(true)
                        progress.setMessage("در حال دریافت بروزرسانی ...")
                        progress.setIndeterminate(true)
                        progress.setOnCancelListener { task?.cancelDownload() }
                        val progressDialog = progress.show()

                        // file name is the last path segment of the download url
                        val fileName = vm.directUrl.substring(vm.directUrl.lastIndexOf('/') + 1, vm.directUrl.length)
                        // Written to the external cache directory under the URL's last path
                        // segment. For example, ".../files/tik.apk" gives "tik.apk"; with no '/'
                        // at all, lastIndexOf returns -1 and the whole URL is used.
                        val destFile = File(externalCacheDir, fileName)

                        val downloadBuilder = DownloadTask.DownloadBuilder()
                        downloadBuilder.setUrl(vm.directUrl)
                        downloadBuilder.setDest(destFile)
                        // The dialog starts indeterminate and switches to a determinate bar once
                        // the download reports that it has started.
                        downloadBuilder.setOnStart {
                            progressDialog.setIndeterminate(false)
                        }
                        // Percentage is current*100/length, so 5242880 of 20971520 bytes gives 25.
                        downloadBuilder.setOnUpdate { current, lenght ->
                            progressDialog.setProgress2((current * 100 / lenght).toInt())
                            progressDialog.setSecondaryText("${current.formatMegabytes()} / ${lenght.formatMegabytes()} مگابایت")
                        }
                        // Only SUCCESS moves on, to the install prompt on the UI thread. CANCELLED
                        // is silent, other results show an error toast, and every non-success
                        // result finishes the activity.
                        downloadBuilder.setOnResponse { result ->
                            progressDialog.dismiss()
                            when (result) {
                                DownloadTask.Result2.SUCCESS -> runOnUiThread { showInstallDialog(destFile) }
                                DownloadTask.Result2.CANCELLED -> { }
                                else -> errorToast(this, "خطایی رخ داده!")
                            }
                            if (result != DownloadTask.Result2.SUCCESS)
                                finish()
                        }
                        task = downloadBuilder.start()
                    }
                    // The activity is finished before the market intent is launched, and a failure
                    // to launch it is swallowed.
                    2 -> {
                        finish()
                        try {
                            val i = Intent(Intent.ACTION_VIEW, Uri.parse(vm.marketUrl))
                            startActivity(i)
                        } catch (e: Exception) { }
                    }
                }
            }
        }

    }

    /**
     * Offers to install the downloaded APK through a content URI from FileUtils2, with read
     * permission granted to the installer. Either button finishes the activity.
     */
    private fun showInstallDialog(file: File) {

        val builder = MessageDialog.MessageDialogBuilder(this)
        builder.setTitle("نصب بروزرسانی")
        builder.setMessage("دریافت بروزرسانی با موفقیت انجام شد\nاکنون نصب شود؟")
        builder.setCancelable(false)
        builder.setShowCloseButton(false)
        builder.addButton(1, "نصب")
        builder.addButton(2, "خروج")

        builder.show()?.let { dialog ->

            dialog.setOnButtonClick { index, _ ->
                if (index == 1) {
                    val install = Intent(Intent.ACTION_VIEW)
                    install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    install.setDataAndType(
                        FileUtils2.getFileUri(this, file),
                        "application/vnd.android.package-archive"
                    )
                    startActivity(install)
                }
                finish()
            }
        }

    }

    /**
     * Unlike the forced dialog, this one can be closed. Its dismiss listener is the only place
     * that releases the update hold for an optional update.
     */
    private fun showOptionalUpdateDialog(vm: UpdateVm) {

        val builder = MessageDialog.MessageDialogBuilder(this)
        builder.setTitle(vm.title)
        builder.setMessage(formatDescription(vm.description))
        builder.setShowCloseButton(true)
        if (vm.isEnableDirectLink == true)
            builder.addButton(1, vm.directText)
        if (vm.isEnableMarketLink == true)
            builder.addButton(2, vm.marketText)

        builder.show()?.let {dialog ->

            dialog.setOnDismiss {
                updateCheckInProgress = false
                proceedToNextScreen()
            }

            dialog.setOnButtonClick { index, _ ->
                when (index) {
                    1 -> {
                        // Hands the download to a background service instead of blocking the
                        // splash screen, so navigation still depends on the dialog being
                        // dismissed.
                        DownloaderService.start(
                            this,
                            vm.directUrl
                        )
                    }
                    2 -> {
                        try {

                            // The market intent is posted 100 ms later on a Handler for the
                            // current thread. NEW_TASK and CLEAR_TOP are set and any launch
                            // exception is ignored.
                            val mHandler = Handler()
                            mHandler.postDelayed({
                                try {
                                    val i = Intent(Intent.ACTION_VIEW, Uri.parse(vm.marketUrl))
                                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    startActivity(i)
                                } catch (e: Exception) { }
                            }, 100)

                        } catch (e: Exception) { }


                    }
                }
            }
        }

    }

    /**
     * Called from several callbacks and does nothing until both conditions hold, so whichever
     * request finishes last triggers navigation. The splash is finished before the next screen
     * starts; SessionManager.hasLoginAuth picks main versus login.
     */
    private fun proceedToNextScreen() {

        if (updateCheckInProgress || !settingsLoaded)
            return

        finish()
        val session = SessionManager(this)
        val intent = if (session.hasLoginAuth()) {
            Intent(this, MainActivity::class.java)
        } else
            Intent(this, LoginActivity::class.java)

        intent.addFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP)
        startActivity(intent)
    }

    /**
     * The offline branch is skipped while the activity is finishing. The retry button calls this
     * method again, and if the device is still offline a new dialog is shown.
     */
    private fun checkConnectionAndUpdate() {

        if (!isNetworkConnected(this) && !isFinishing) {

            val builder = MessageDialog.MessageDialogBuilder(this)
            builder.setCancelable(false)
            builder.setShowCloseButton(false)
            builder.setTitle("خطا در ارتباط با سرور")
            builder.setMessage("لطفاً اتصال اینترنت را بررسی نمایید")
            builder.addButton(1, "تلاش مجدد")
            builder.addButton(2, "خروج")
            builder.show()?.let {dialog ->

                dialog.setOnButtonClick { index, _ ->
                    when (index) {
                        1 -> checkConnectionAndUpdate()
                        2 -> finish()
                    }
                }
            }

        } else {

			// A pending background update is signalled by a boolean preference plus a file at
			// update/tik.apk in the app's external files directory. Both must be present for the
			// install prompt to appear.
			val preferences = SharedPreferencesHelper(this@SplashScreenActivity).getPreferences()
            val isAvailable = preferences.getBoolean(PrefKeys.instance.bgUpdateAvailableKey, false)
			if (isAvailable) {
				val file = File(
                    getExternalFilesDir(null),
                    "update${File.separator}tik.apk"
                )
                if (file.exists()) {
                    // The flag is cleared before the dialog is shown, so choosing cancel, which
                    // re-runs this method, does not show the same prompt again and falls through
                    // to the network requests.
                    SharedPreferencesHelper(this@SplashScreenActivity).getEditor()
						.putBoolean(PrefKeys.instance.bgUpdateAvailableKey, false)
                        .apply()
                    val builder = MessageDialog.MessageDialogBuilder(this)
                    builder.setTitle("نصب بروزرسانی")
                    builder.setMessage("بروزرسانی دریافت شده اکنون نصب شود؟")
                    builder.addButton(1, "نصب")
                    builder.addButton(2, "انصراف")
                    builder.show()?.let { dialog ->

                        dialog.setOnButtonClick { index, _ ->
                            when (index) {
                                1 -> {
                                    val install = Intent(Intent.ACTION_VIEW)
                                    install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                                    install.setDataAndType(
                                        FileUtils2.getFileUri(this, file),
                                        "application/vnd.android.package-archive"
                                    )
                                    startActivity(install)
                                    finish()
                                }
                                2 -> checkConnectionAndUpdate()
                            }
                        }
                    }
                    // Returning here skips both fetches. After install the activity finishes;
                    // after cancel the re-run starts them.
                    return
                }
            }

            // The two requests run concurrently and are joined only through the flags checked in
            // proceedToNextScreen.
            fetchUpdateInfo()
            fetchSettings()
        }
    }

    /**
     * Status 0 means an update exists, status 1 means none, and any other status or a transport
     * error shows a toast and releases the hold.
     */
    private fun fetchUpdateInfo() {

        RequestExecutor.execute(
            NetworkClient.getRetrofit(this, null)
                .create(UtilityService::class.java)
                .getAppVersion(0, 66
            ),
            { result ->
                when(result.status) {
                    0 -> {
                        updateCheckInProgress = true
                        // With status 0 and no data, the method returns while
                        // updateCheckInProgress is still true, so proceedToNextScreen keeps
                        // waiting.
                        val data = result.data ?: return@execute
                        if (data.isForced) {
                            showForcedUpdateDialog(data)
                        } else {
                            showOptionalUpdateDialog(data)
                        }
                    }
                    1 -> {
                        updateCheckInProgress = false
                        proceedToNextScreen()
                    }
                    else -> {
                        errorToast(this, "خطا در سرور")
                        updateCheckInProgress = false
                        proceedToNextScreen()
                    }
                }
            },
            {
                errorToast(this, "خطا در ارتباط با سرور")
                updateCheckInProgress = false
                proceedToNextScreen()
            }
        )

    }

    /**
     * Applies server-provided theme values to App and stores them in preferences. onFinish marks
     * settings as loaded after success or error, which lets navigation continue either way.
     */
    private fun fetchSettings() {

        RequestExecutor.execute(
            NetworkClient.getRetrofit(this, null)
                .create(UtilityService::class.java)
                .getSettings(),
            onSuccess = { output ->
                val data = output.data
                if (output.isSuccess && data != null) {

                    val editor = SharedPreferencesHelper(this).getEditor()

                    // Items with a null key are skipped, and unknown keys fall into the empty else
                    // branch.
                    for (item in data) item.key?.let { key ->

                        when (key) {
                            "AppColor1" -> {
                                // A null value falls back to the default hex colour.
                                // Color.parseColor throws IllegalArgumentException for a string it
                                // cannot parse. The value saved is read back from App, not taken
                                // from the raw string.
                                App.setPrimaryColor(Color.parseColor(item.value ?: "#742aaa"))
                                editor.putInt(
                                    PrefKeys.instance.primaryColorKey,
                                    App.getPrimaryColor()
                                )
                            }
                            "AppColor2" -> {
                                App.setSecondaryColor(Color.parseColor(item.value ?: "#7719a0"))
                                editor.putInt(
                                    PrefKeys.instance.secondaryColorKey,
                                    App.getSecondaryColor()
                                )
                            }
                            "AppIconColor1" -> {
                                App.setIconColor1(Color.parseColor(item.value ?: "#742aaa"))
                                editor.putInt(
                                    PrefKeys.instance.iconColor1Key,
                                    App.getIconColor1()
                                )
                            }
                            "AppIconColor2" -> {
                                App.setIconColor2(Color.parseColor(item.value ?: "#7719a0"))
                                editor.putInt(
                                    PrefKeys.instance.iconColor2Key,
                                    App.getIconColor2()
                                )
                            }
                            "AppLogo" -> {
                                // keep only the text after the first comma
                                val splitIndex = item.value?.indexOf(',')
                                // Keeps the text after the first comma, so "abc,XYZ" gives "XYZ".
                                // With no comma, indexOf gives -1 and the whole value is kept. A
                                // null value leaves splitIndex null, so a null logo is stored.
                                val base64 = splitIndex?.let { item.value?.substring(it + 1) }
                                App.setLogo(base64)
                                editor.putString(
                                    PrefKeys.instance.logoKey,
                                    App.getLogo()
                                )
                            }
                            "AppSplashColor" -> {
                                App.setSplashColor(Color.parseColor(item.value ?: "#742aaa"))
                                // Besides being stored, the splash colour is applied at once to
                                // the splash image that is already on screen.
                                this.findViewById<GradientImageView>(iran.tikapp.tik.ViewIds.splash_image).filterColor = App.getSplashColor()
                                editor.putInt(
                                    PrefKeys.instance.splashColorKey,
                                    App.getSplashColor()
                                )
                            }
                            else -> {}
                        }
                    }

                    // Every change made in the loop is committed together in one asynchronous
                    // apply after the loop.
                    editor.apply()
                } else {
                    errorToast(this, "خطا در سرور")
                }
            },
            onError = {
                errorToast(this, "خطا در ارتباط با سرور")
            },
            onFinish = { _, _ ->
                settingsLoaded = true
                proceedToNextScreen()
            }
        )

    }

    /**
     * Every finish path in this activity, including the one before navigation, ends with a
     * fade-out and no enter animation.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(0, android.R.anim.fade_out)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash_screen)

        loadLogo()

        // The colour is read from App before fetchSettings runs, so these views use the value App
        // holds at startup. Only the splash image is recoloured later when settings arrive.
        this.findViewById<GradientImageView>(iran.tikapp.tik.ViewIds.splash_image).filterColor = App.getSplashColor()
        findViewById<FProgressBar>(iran.tikapp.tik.ViewIds.splash_progress).setColor(App.getSplashColor())
        findViewById<FTextView>(iran.tikapp.tik.ViewIds.splash_text).setTextColor(App.getSplashColor())

        Fabric.with(this, Crashlytics())

        // Starts the connectivity check, the update check and the settings load that eventually
        // lead away from the splash screen.
        checkConnectionAndUpdate()

        changeFont(findViewById<RelativeLayout>(iran.tikapp.tik.ViewIds.root_view))
    }
}
