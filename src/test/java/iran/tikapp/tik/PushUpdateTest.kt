/*
 * Tests push handling and app updates. Messages are fed straight into FarinFcmMessagingService's
 * onMessageReceived and onNewToken. Results are read from the notification manager, from the test
 * backend's private state, and from SplashScreenActivity's dialogs. Update tests raise the
 * server's published version for a block with withVersion, then press the splash dialog's buttons
 * by their text. Downloaded APKs are checked by file size, and the final install intent by action,
 * MIME type and FileProvider authority.
 */
package iran.tikapp.tik

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.config.auth.NetworkClient
import app.prefs.SharedPreferencesHelper
import androidx.core.content.FileProvider
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.JsonObject
import iran.tikapp.tik.models.accountModels.RegisterVm
import iran.tikapp.tik.models.accountModels.UserDevice
import iran.tikapp.tik.models.accountModels.VerifyVm
import iran.tikapp.tik.services.DownloaderService
import iran.tikapp.tik.services.api.AccountService
import iran.tikapp.tik.services.firebase.FarinFcmMessagingService
import iran.tikapp.tik.ui.activities.ChargeActivity
import iran.tikapp.tik.ui.activities.MainActivity
import iran.tikapp.tik.ui.activities.SplashScreenActivity
import iran.tikapp.tik.util.PrefKeys
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.backend.BackendServer
import java.io.File

/** push messages (J37), token upload, background and forced update download (J1). */
class PushUpdateTest : BackendTest() {
    // FileProvider keeps its roots in a static cache: drop those of an earlier test's files folders
    @Before
    fun device() {
        // A fixed ANDROID_ID makes the device id known in advance, so the token test can look up
        // its token under that id on the server.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "f15-device")
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }

    /**
     * Notifications are read from this shadow by their id.
     */
    private val notifications get() = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)

    /**
     * Each message goes to a new service instance, created the way the system would create it
     * before delivering the message.
     */
    private fun fcm() = Robolectric.buildService(FarinFcmMessagingService::class.java).create().get()

    /** A message as the messaging host hands it over: data keys, or a notification part ("gcm.n.*"). */
    private fun message(vararg kv: Pair<String, String>) = RemoteMessage(Bundle().apply { kv.forEach { putString(it.first, it.second) } })

    /**
     * Returns the saved intent of a notification's content PendingIntent, which is what a tap
     * would open. The id defaults to 0.
     */
    private fun opened(id: Int = 0): Intent = shadowOf(notifications.getNotification(id).contentIntent).savedIntent

    private fun splash(): SplashScreenActivity = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get().also { settle() }

    private fun clickText(root: View, text: String) {
        // Searches depth-first for the first TextView whose whole text equals text. The !! makes
        // the test fail with a NullPointerException when no such view exists.
        fun find(v: View): View? = if (v is TextView && v.text.toString() == text) v
        else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        find(root)!!.performClick()
        settle(30)
    }

    private fun dialogRoot(): View = ShadowDialog.getLatestDialog().window!!.decorView

    /** Publishes a newer Android version on the server (the app is 66) for the time of block. */
    private fun withVersion(number: Int, minNumber: Int, block: () -> Unit) {
        // Edits the first appVersions entry of the server's catalogue in place, by reflection.
        // deepCopy keeps the old values, and finally restores them even if block fails, so later
        // tests see the original versions. With the app at 66, (70, 58) gives the optional update
        // and (70, 67) the forced one.
        val cat = BackendServer::class.java.getDeclaredField("catalogue").apply { isAccessible = true }.get(server)
        val v = (cat.javaClass.getDeclaredField("seed").apply { isAccessible = true }.get(cat) as JsonObject)
            .getAsJsonArray("appVersions")[0].asJsonObject
        val old = v.deepCopy()
        v.addProperty("number", number); v.addProperty("minNumber", minNumber)
        try { block() } finally { v.add("number", old["number"]); v.add("minNumber", old["minNumber"]) }
    }

    private fun assertInstallOf(i: Intent) {
        // An install is an ACTION_VIEW of the APK MIME type on a content URI under the app's
        // FileProvider authority.
        assertEquals(Intent.ACTION_VIEW, i.action)
        assertEquals("application/vnd.android.package-archive", i.type)
        assertEquals("iran.tikapp.tik.provider", i.data!!.authority)
    }

    @Test // J37: a link message opens the linked screen, a notification message the main screen
    fun linkAndPlainMessagesPostNotifications() {
        // url "2" with urlType "4" opens ChargeActivity. Both messages post under id 0, so
        // getNotification(0) later returns the second one.
        fcm().onMessageReceived(message("title" to "شارژ", "body" to "تخفیف شارژ", "url" to "2", "urlType" to "4"))
        assertEquals("شارژ", shadowOf(notifications.getNotification(0)).contentTitle)
        assertEquals(ChargeActivity::class.java.name, opened().component!!.className)

        // The gcm.n.* keys make this a notification message, and tapping it opens MainActivity.
        fcm().onMessageReceived(message("gcm.n.e" to "1", "gcm.n.title" to "سلام", "gcm.n.body" to "خوش آمدید"))
        assertEquals("خوش آمدید", shadowOf(notifications.getNotification(0)).contentText)
        assertEquals(MainActivity::class.java.name, opened().component!!.className)
    }

    @Test // J37: a new token is stored on the server for the device and the logged-in user
    fun newTokenReachesServer() {
        val accounts = NetworkClient.getRetrofit(app, null).create(AccountService::class.java)
        accounts.register(RegisterVm("09121600001")).execute()
        // Registers, verifies with the OTP the server issued and stores the returned token, so the
        // token upload runs for a logged-in user.
        storeLogin(accounts.verify(VerifyVm(server.lastOtp("09121600001"), "09121600001", UserDevice("f15-device", "r"), "error"))
            .execute().body()!!.data.token)
        fcm().onNewToken("fcm-token-1")
        settle()
        // The server keeps uploaded tokens in a private map keyed by device id, read here by
        // reflection.
        val store = BackendServer::class.java.getDeclaredField("store").apply { isAccessible = true }.get(server)
        val byDevice = store.javaClass.getDeclaredField("fcmByDevice").apply { isAccessible = true }.get(store) as Map<*, *>
        assertEquals("fcm-token-1", byDevice["f15-device"])
    }

    @Test // J37 + J1: an update message downloads the APK in the background; the next start offers it
    fun updateMessageDownloadsAndNextStartOffersInstall() {
        withVersion(70, 58) {
            // The message is handled inside withVersion so the download it triggers sees version
            // 70.
            fcm().onMessageReceived(message("isUpdate" to "true"))
            settle(40)
        }
        // The background download leaves a 64 KiB update/tik.apk and sets bgUpdateAvailableKey.
        // The next splash screen offers the install, and pressing install clears the flag.
        assertTrue(File(app.getExternalFilesDir(null), "update/tik.apk").length() == 64 * 1024L)
        assertTrue(SharedPreferencesHelper(app).getPreferences().getBoolean(PrefKeys.instance.bgUpdateAvailableKey, false))
        val s = splash()
        clickText(dialogRoot(), "نصب")
        assertInstallOf(shadowOf(s).nextStartedActivity)
        assertTrue(!SharedPreferencesHelper(app).getPreferences().getBoolean(PrefKeys.instance.bgUpdateAvailableKey, false))
    }

    @Test // J1: the optional update's direct link downloads in DownloaderService and notifies the install
    fun optionalUpdateDownloadsInService() {
        withVersion(70, 58) {
            val s = splash()
            clickText(dialogRoot(), "دانلود مستقیم")
            // Direct download starts DownloaderService. The test builds the service from that
            // intent and runs one start command itself.
            val start = shadowOf(s).nextStartedService
            assertEquals(DownloaderService::class.java.name, start.component!!.className)
            Robolectric.buildService(DownloaderService::class.java, start).create().startCommand(0, 1)
            settle(40)
        }
        // The finished download posts notification id 100, and tapping it installs the APK.
        assertEquals("بروزرسانی دریافت شد", shadowOf(notifications.getNotification(100)).contentTitle)
        assertInstallOf(opened(100))
    }

    @Test // J1: the forced update downloads in the foreground with progress, then asks to install
    fun forcedUpdateDownloadsWithProgress() {
        withVersion(70, 67) {
            val s = splash()
            clickText(dialogRoot(), "دانلود مستقیم")
            settle(30)
            // single fails unless exactly one shown dialog contains the progress view.
            val progress = ShadowDialog.getShownDialogs().single { it.findViewById<View>(R.id.dldialog_progress) != null }
            assertEquals("در حال دریافت بروزرسانی ...", progress.findViewById<TextView>(R.id.progressDialog_message).text.toString())
            // After the download the progress dialog is no longer showing and a 64 KiB tik.apk
            // sits in the external cache. Pressing install then also finishes the splash screen.
            assertTrue(!progress.isShowing && File(s.externalCacheDir, "tik.apk").length() == 64 * 1024L)
            clickText(dialogRoot(), "نصب")
            assertInstallOf(shadowOf(s).nextStartedActivity)
            assertTrue(s.isFinishing)
        }
    }
}
