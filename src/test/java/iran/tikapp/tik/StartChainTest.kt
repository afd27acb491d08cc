/*
 * Drives the app's start journey under Robolectric against the backend test server: the launcher
 * splash with its remote theme and update dialogs, OTP login, the main screen's home and profile
 * tabs, logout, and the manual update check. The helpers open activities and let them settle, read
 * the next started activity and the latest toast, walk view trees for text, and click buttons by
 * their label. Tests that need a logged-in user get a token straight from AccountService
 * (register, then verify with the code the server last issued) and store it before MainActivity
 * opens. withVersion edits the server's seeded app version in place and puts it back afterwards.
 */
package iran.tikapp.tik

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import android.preference.PreferenceManager
import android.provider.Settings
import androidx.recyclerview.widget.RecyclerView
import app.config.auth.NetworkClient
import app.prefs.SharedPreferencesHelper
import app.session.SessionManager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.JsonObject
import iran.tikapp.tik.models.accountModels.RegisterVm
import iran.tikapp.tik.models.accountModels.UpdateUserRequest
import iran.tikapp.tik.models.accountModels.UserDevice
import iran.tikapp.tik.models.accountModels.VerifyVm
import iran.tikapp.tik.services.api.AccountService
import iran.tikapp.tik.ui.activities.LoginActivity
import iran.tikapp.tik.ui.activities.MainActivity
import iran.tikapp.tik.ui.activities.SearchActivity
import iran.tikapp.tik.ui.activities.SplashScreenActivity
import iran.tikapp.tik.util.PrefKeys
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubs.backend.BackendServer
import java.time.Duration

/** splash, login with OTP, main screen tabs, own profile, log out, update check. */
class StartChainTest : BackendTest() {
    // a device has an ANDROID_ID, which the login sends
    @Before
    fun device() {
        // Runs before every test, so any activity built later reads this fixed id.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "f4-device")
    }

    /**
     * A custom getter, so the service is built anew on each access rather than kept.
     */
    private val accounts get() = NetworkClient.getRetrofit(app, null).create(AccountService::class.java)

    /**
     * setup() takes the activity through create, start and resume, so its views exist before
     * settle() runs; the default intent simply targets cls.
     */
    private fun <T : Activity> open(cls: Class<T>, intent: Intent = Intent(app, cls)): T =
        Robolectric.buildActivity(cls, intent).setup().get().also { settle() }

    /**
     * Resolves the launcher entry from the manifest instead of naming the splash directly, so a
     * change to the launcher activity fails the assertion below.
     */
    private fun launcher(): SplashScreenActivity {
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        // The !! throws, failing the test, when no activity answers the MAIN/LAUNCHER intent.
        val info = app.packageManager.resolveActivity(launch, 0)!!.activityInfo
        assertEquals(SplashScreenActivity::class.java.name, info.name)
        // setClassName makes the same ACTION_MAIN intent explicit, so the splash receives what a
        // real launch would send.
        return open(SplashScreenActivity::class.java, launch.setClassName(info.packageName, info.name))
    }

    /**
     * Takes the next started intent off Robolectric's queue, so a second call does not see it
     * again; null when nothing was started or the intent has no component.
     */
    private fun next(a: Activity): String? = shadowOf(a).nextStartedActivity?.component?.className

    /**
     * Only the most recent toast is read, so loginShowsItsErrors checks the toast after each step
     * rather than at the end.
     */
    private fun toast(): String = (ShadowToast.getLatestToast().view as TextView).text.toString()

    /**
     * Pre-order walk that collects only TextViews whose whole ancestor chain is visible and
     * attached; out is shared through the recursion.
     */
    private fun texts(v: View, out: MutableList<String> = mutableListOf()): List<String> {
        if (v is TextView && v.isShown) out.add(v.text.toString())
        if (v is ViewGroup) for (i in 0 until v.childCount) texts(v.getChildAt(i), out)
        return out
    }

    private fun clickText(root: View, text: String) {
        // Depth-first, the first exact text match wins; Button extends TextView, so dialog buttons
        // are found by their label. Unlike texts, visibility is not checked.
        fun find(v: View): View? = if (v is TextView && v.text.toString() == text) v
        else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        // The !! throws when no view carries the text, failing the test.
        find(root)!!.performClick()
        settle()
    }

    /**
     * The dialog's decor view is the root that texts and clickText search.
     */
    private fun dialogRoot(): View = ShadowDialog.getLatestDialog().window!!.decorView

    private fun typeAndSend(a: LoginActivity, field: Int, text: String) {
        a.findViewById<TextView>(field).text = text
        // The same button sends both the phone and the code; which step runs depends on the
        // screen's state.
        a.findViewById<View>(R.id.btn_login).performClick()
        settle()
    }

    /** A token for phone, through register + the issued code + verify. */
    private fun token(phone: String): String {
        // The register reply is not checked; the code comes from server.lastOtp, so a register
        // that issued no code fails in verify instead.
        accounts.register(RegisterVm(phone)).execute()
        val device = UserDevice("dev-$phone", "robolectric")
        // The !! throws when verify returns no body, so a failed login stops the test here.
        return accounts.verify(VerifyVm(server.lastOtp(phone), phone, device, "error")).execute().body()!!.data.token
    }

    private fun main(phone: String?): MainActivity {
        // With a null phone a token the server never issued is stored, which
        // unknownTokenOpensLogin uses to trigger the 403.
        storeLogin(phone?.let { token(it) } ?: "no-such-token")
        return open(MainActivity::class.java)
    }

    private fun profileTab(a: MainActivity) {
        // Setting selectedItemId runs the navigation listener as a tap would.
        a.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.navigation_profile
        settle()
    }

    /** Publishes the server's Android version (the app is 66) for the time of block. */
    private fun withVersion(number: Int, minNumber: Int, block: () -> Unit) {
        // Reflection reaches the server's private seed; AccountApi.appVersion reads cat.seed on
        // each request, so the edit takes effect on the next version check.
        val cat = BackendServer::class.java.getDeclaredField("catalogue").apply { isAccessible = true }.get(server)
        val seed = cat.javaClass.getDeclaredField("seed").apply { isAccessible = true }.get(cat) as JsonObject
        val v = seed.getAsJsonArray("appVersions")[0].asJsonObject
        // deepCopy is needed because v itself is edited below.
        val old = v.deepCopy()
        // Example: withVersion(70, 67) offers 70 to the app's 66 and marks it forced (66 < 67);
        // withVersion(70, 58) offers it unforced (66 ≥ 58).
        v.addProperty("number", number)
        v.addProperty("minNumber", minNumber)
        try {
            block()
        } finally {
            // Restored in finally, so a failing assertion inside block does not leave later checks
            // seeing the raised version.
            v.add("number", old["number"]); v.add("minNumber", old["minNumber"])
        }
    }

    @Test // J1
    fun launcherWithoutLoginSavesRemoteThemeAndOpensLogin() {
        val splash = launcher()
        assertEquals(LoginActivity::class.java.name, next(splash))
        val prefs = SharedPreferencesHelper(app).getPreferences()
        // A default of 0 makes a missing key fail the comparison rather than the lookup.
        assertEquals(Color.parseColor("#742aaa"), prefs.getInt(PrefKeys.instance.primaryColorKey, 0))
        assertTrue(prefs.getString(PrefKeys.instance.logoKey, "")!!.startsWith("iVBOR"))
    }

    @Test // J1 branches: a forced update keeps the user at the splash; an optional one goes on when closed
    fun splashUpdateDialogs() {
        withVersion(70, 67) {
            val splash = launcher()
            assertTrue(texts(dialogRoot()).containsAll(listOf("نسخه جدید", "دانلود مستقیم", "دریافت از بازار")))
            // With a forced update the splash starts nothing; dismissing is not tried here.
            assertNull(next(splash))
        }
        withVersion(70, 58) {
            val splash = launcher()
            // Closing the optional dialog is what lets the splash go on to login.
            ShadowDialog.getLatestDialog().dismiss()
            settle()
            assertEquals(LoginActivity::class.java.name, next(splash))
        }
    }

    @Test // J1 error path: with the server unreachable the splash still goes on
    fun splashGoesOnWhenServerUnreachable() {
        // Nothing is expected to listen on localhost port 1, so the splash's requests fail.
        NetworkClient.initClients(app, "http://localhost:1/")
        assertEquals(LoginActivity::class.java.name, next(launcher()))
    }

    @Test // J2
    fun phoneAndIssuedCodeReachMainAndRestartSkipsLogin() {
        val login = open(LoginActivity::class.java)
        typeAndSend(login, R.id.txt_phone, "09120004001")
        // The code field appears only after the phone was accepted.
        assertTrue(login.findViewById<View>(R.id.holder_code).isShown)
        typeAndSend(login, R.id.txt_code, server.lastOtp("09120004001"))
        assertEquals(MainActivity::class.java.name, next(login))
        assertTrue(SharedPreferencesHelper(app).getPreferences().getString(PrefKeys.instance.accountKey, "")!!.contains("09120004001"))
        // A second launch with the stored login goes past the login screen.
        assertEquals(MainActivity::class.java.name, next(launcher()))
    }

    @Test // J2 branches: malformed phone, empty, wrong and expired code
    fun loginShowsItsErrors() {
        val login = open(LoginActivity::class.java)
        // Seven digits, too short for the eleven-digit 09 form.
        typeAndSend(login, R.id.txt_phone, "0912000")
        assertEquals("شماره تلفن همراه اشتباه است ...", toast())
        typeAndSend(login, R.id.txt_phone, "09120004002")
        typeAndSend(login, R.id.txt_code, "")
        assertEquals("لطفا کد تایید را وارد کنید", toast())
        val code = server.lastOtp("09120004002")
        // Picks a code that surely differs from the issued one.
        typeAndSend(login, R.id.txt_code, if (code == "00000") "11111" else "00000")
        assertEquals("کد تایید اشتباه است", toast())
        // Moves the server clock past the code's lifetime, so the right code now gives the expiry
        // error.
        server.advanceClock(Duration.ofMinutes(6))
        try {
            typeAndSend(login, R.id.txt_code, code)
        } finally {
            // The clock is moved back even if the send throws.
            server.advanceClock(Duration.ofMinutes(-6))
        }
        assertEquals("کد منقضی شده است", toast())
        // None of the failures above opened another screen.
        assertNull(next(login))
    }

    @Test // J5
    fun homeTabShowsSeedBlocksSearchAndBackTwice() {
        val a = main("09120004003")
        // The home tab is found by its section_name argument, not by position.
        val home = a.supportFragmentManager.fragments.first { it.arguments?.getString("section_name") == "home" }
        assertEquals(10, home.requireView().findViewById<RecyclerView>(R.id.blockFragment_recycler).adapter!!.itemCount)
        // The zero-width non-joiner is part of the label, and texts compares whole strings.
        assertTrue(texts(a.window.decorView).contains("فیلم\u200cها"))
        shadowOf(a).clickMenuItem(R.id.btn_search)
        assertEquals(SearchActivity::class.java.name, next(a))
        // The first back press leaves the activity running; only the second finishes it.
        a.onBackPressed()
        assertTrue(!a.isFinishing)
        a.onBackPressed()
        assertTrue(a.isFinishing)
    }

    @Test // J28
    fun profileTabShowsServerUserAndRefreshesWhenChanged() {
        val a = main("09120004004")
        profileTab(a)
        assertEquals("09120004004", a.findViewById<TextView>(ViewIds.profile_phoneTv).text.toString())
        // A positive width shows the card was laid out, not only inflated.
        assertTrue(a.findViewById<View>(ViewIds.profile_top_cardView).width > 0)
        assertTrue(SharedPreferencesHelper(app).getPreferences().getString(PrefKeys.instance.accountKey, "")!!.contains("09120004004"))
        assertNotNull(a.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.btn_edit))

        accounts.updateUser(UpdateUserRequest("newname", "Sara", null)).execute()
        // The flag tells the profile tab to reload; leaving the tab and coming back below is what
        // makes it read the flag.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(PrefKeys.instance.profileChangedKey, true).apply()
        a.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.navigation_media
        profileTab(a)
        assertEquals("Sara", a.findViewById<TextView>(ViewIds.profile_nameTv).text.toString())
    }

    @Test // J3
    fun logoutAfterConfirmReturnsToLogin() {
        val a = main("09120004005")
        profileTab(a)
        a.findViewById<View>(ViewIds.btn_logout).performClick()
        // The logout button opens a confirmation dialog; its button is clicked by label.
        clickText(dialogRoot(), "بله")
        assertEquals(LoginActivity::class.java.name, next(a))
        assertTrue(!SessionManager(app).hasLoginAuth() && a.isFinishing)
    }

    @Test // J36 (and a forced update sends the user to the splash)
    fun manualUpdateCheck() {
        val a = main("09120004006")
        profileTab(a)
        // With the seeded version the app is current, so only a toast follows.
        a.findViewById<View>(ViewIds.btn_updateapp).performClick()
        settle()
        assertEquals("شما از آخرین نسخه نرم افزار استفاده میکنید", toast())
        withVersion(70, 67) {
            a.findViewById<View>(ViewIds.btn_updateapp).performClick()
            settle()
        }
        // The intent recorded inside the block stays queued after the version is restored.
        assertEquals(SplashScreenActivity::class.java.name, next(a))
    }

    @Test // a token the server does not know: 403 opens the login screen
    fun unknownTokenOpensLogin() {
        val a = main(null)
        profileTab(a)
        // The intent carries an action and no component, so it is read from the application
        // shadow; next(a) then finds nothing more.
        assertEquals("iran.tikapp.tik.LOGIN_ACTIVITY", shadowOf(app).nextStartedActivity.action)
        assertNull(next(a))
    }
}
