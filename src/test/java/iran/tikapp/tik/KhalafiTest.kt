/*
 * Tests the traffic fine flow opened from service code 5. A card code and the server's captcha,
 * entered on the first page, move the pager to the fines list; a fine's pay button starts the
 * payment activity, and its result decides the receipt text. The card code is kept in Room and
 * read back on the history page after the database singleton is reset. The top-level helpers here
 * open any service screen from its code, read the latest toast without throwing, lay out a list,
 * and build the result intent treated as paid.
 */
package iran.tikapp.tik

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.config.auth.NetworkClient
import app.prefs.SharedPreferencesHelper
import app.shared.core.model.UserAccount
import com.top.lib.mpl.view.PaymentInitiator
import iran.tikapp.tik.database.TikDatabase
import iran.tikapp.tik.models.accountModels.RegisterVm
import iran.tikapp.tik.models.accountModels.UserDevice
import iran.tikapp.tik.models.accountModels.VerifyVm
import iran.tikapp.tik.services.api.AccountService
import iran.tikapp.tik.ui.activities.BarcodeScannerActivity
import iran.tikapp.tik.util.LinkHandler
import iran.tikapp.tik.util.PrefKeys
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast


/** The screen of a home-page service code, as LinkHandler opens it. */
internal fun BackendTest.openService(code: String): Activity {
    // Resolves the code to an intent as the home page would, then loads the activity class named
    // in it by reflection, so callers need no compile-time screen type; an unmapped code throws at
    // the !!.
    val intent = LinkHandler.getIntentForCode(RuntimeEnvironment.getApplication(), code)!!
    @Suppress("UNCHECKED_CAST")
    return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
}

/**
 * Unlike toast() in ContentTestBase, this returns null when no toast exists or its view is not a
 * TextView.
 */
internal fun toastText() = (ShadowToast.getLatestToast()?.view as? TextView)?.text?.toString()
/**
 * Passes raw 1080 and 1920 as measure specs, which have zero mode bits and so mean UNSPECIFIED,
 * unlike the exact specs built in row(); the list can then size to its content.
 */
internal fun RecyclerView.laidOut(): RecyclerView = apply { measure(1080, 1920); layout(0, 0, 1080, 1920) }
/**
 * enData holds JSON pay info and data; given back with result code 3, it makes the fines screen
 * show its success receipt.
 */
internal val paidResult: Intent = Intent().putExtra("enData", """{"PayInfo":"info","PayData":"bank-data"}""")

/** Traffic fines (J13) from service code 5: captcha step, fines, payment, history in Room. */
class KhalafiTest : BackendTest() {
    @Before
    fun freshDatabase() { // the Room singleton outlives Robolectric's per-test application
        // The safe call covers an instance that is still null; clearing it makes the next use open
        // the database for the current application.
        TikDatabase.getInstance()?.close()
        TikDatabase.setInstance(null)
    }

    // Fills the card and captcha fields on the first page and presses done. Callers pass the
    // server's latest captcha to pass the check, or an altered one to fail it.
    private fun submit(a: Activity, card: String, captcha: String) {
        a.findViewById<EditText>(ViewIds.khalafi_step1_card_code).setText(card)
        a.findViewById<EditText>(ViewIds.khalafi_captchaFrg_captcha_et).setText(captcha)
        a.findViewById<View>(ViewIds.khalafi_captchaFrg_done_button).performClick()
        settle()
    }

    // Settles after opening, so the server's captcha is read only after the screen's start-up work
    // has run.
    private fun open(): Activity = openService("5").also { settle() }

    @Test
    fun finesListedPaidAndCardKeptInHistory() {
        login("09121300001")
        var a = open()
        submit(a, "12345678", server.lastCaptchaCode())
        // Page 1 of the pager is the fines list, and its counter formats the adapter's item count
        // with "%d" followed by a fixed word.
        assertEquals(1, a.findViewById<androidx.viewpager.widget.ViewPager>(ViewIds.khalafi_viewPager).currentItem)
        val fines = a.findViewById<RecyclerView>(R.id.khalafi_step2_recycler).laidOut()
        val count = fines.adapter!!.itemCount
        assertEquals(String.format("%d مورد", count), a.findViewById<TextView>(R.id.khalafi_step2_counter).text.toString())
        // The first fine's pay button starts the payment activity; result code 3 with the paid
        // extra then produces the success message.
        fines.getChildAt(0).findViewById<View>(R.id.khalafi_step2_item_payBtn).performClick()
        settle()
        val sdk = shadowOf(a).nextStartedActivity
        assertEquals(PaymentInitiator::class.java.name, sdk.component!!.className)
        shadowOf(a).receiveResult(sdk, 3, paidResult)
        settle()
        assertEquals("پرداخت با موفقیت انجام شد", a.findViewById<TextView>(ViewIds.charge_payment_resultMessage).text.toString())

        // a restart: new process state, the history page reads the card kept in Room
        a.finish()
        // Finishing the activity and resetting the singleton drops in-memory state, so the history
        // page can list the card only from the database.
        freshDatabase()
        a = open()
        a.findViewById<View>(ViewIds.khalafi_step1_history_iv).performClick()
        settle()
        val history = a.findViewById<RecyclerView>(ViewIds.khalafi_hisFrg_recycler).laidOut()
        assertEquals(1, history.adapter!!.itemCount)
        // Tapping the history row copies its card code back into the card field.
        history.getChildAt(0).performClick()
        assertEquals("12345678", a.findViewById<EditText>(ViewIds.khalafi_step1_card_code).text.toString())
        // the paid fine is no longer listed
        submit(a, "12345678", server.lastCaptchaCode())
        // count - 1 relies on the count taken before paying: the server now leaves the paid fine
        // out.
        assertEquals(count - 1, a.findViewById<RecyclerView>(R.id.khalafi_step2_recycler).adapter!!.itemCount)
    }

    @Test
    fun emptyCardWrongCaptchaAndUnpaidAreRefused() {
        login("09121300002")
        val a = open()
        // Keeping this captcha lets the test prove that an empty card is refused locally, because
        // the server's captcha stays unchanged.
        val captcha = server.lastCaptchaCode()
        submit(a, "", captcha)
        assertEquals("مقادیر را وارد کنید", toastText())
        assertEquals(captcha, server.lastCaptchaCode()) // nothing sent

        // A wrong captcha keeps the pager on page 0, loads a new captcha, clears the captcha field
        // and starts no activity.
        submit(a, "12345678", "x$captcha")
        assertEquals("خطا در ارتباط با سایت راهور - دوباره تلاش کنید", toastText())
        assertEquals(0, a.findViewById<androidx.viewpager.widget.ViewPager>(ViewIds.khalafi_viewPager).currentItem)
        assertNotEquals(captcha, server.lastCaptchaCode()) // a new captcha was loaded
        assertEquals("", a.findViewById<EditText>(ViewIds.khalafi_captchaFrg_captcha_et).text.toString())
        assertNull(shadowOf(a).nextStartedActivity)

        // the payment SDK answers unpaid: the receipt says so
        submit(a, "12345678", server.lastCaptchaCode())
        // RESULT_CANCELED with no data stands for the unpaid answer and must show the
        // not-successful string.
        a.findViewById<RecyclerView>(R.id.khalafi_step2_recycler).laidOut().getChildAt(0)
            .findViewById<View>(R.id.khalafi_step2_item_payBtn).performClick()
        settle()
        shadowOf(a).receiveResult(shadowOf(a).nextStartedActivity, Activity.RESULT_CANCELED, null)
        settle()
        assertEquals(a.getString(R.string.payment_not_success), a.findViewById<TextView>(ViewIds.charge_payment_resultMessage).text.toString())
    }

    @Test // a scanned 10-digit card code fills the card field and lists its fines
    fun scannedTenDigitCardListsFines() {
        login("09121300003")
        val a = open()
        val card = a.findViewById<EditText>(ViewIds.khalafi_step1_card_code)
        // The order of focus matters: focusing the card field and then the captcha field makes the
        // help icon start the barcode scanner.
        card.requestFocus()
        a.findViewById<EditText>(ViewIds.khalafi_captchaFrg_captcha_et).requestFocus() // the icon now scans
        a.findViewById<View>(ViewIds.khalafi_step1_help_iv).performClick()
        val scan = shadowOf(a).nextStartedActivity
        assertEquals(BarcodeScannerActivity::class.java.name, scan.component!!.className)
        // The scanner's "data" extra is copied into the card field as it is; a ten-digit code then
        // passes the normal captcha submit and lists fines.
        shadowOf(a).receiveResult(scan, Activity.RESULT_OK, Intent().putExtra("data", "3456789012"))
        assertEquals("3456789012", card.text.toString())
        a.findViewById<EditText>(ViewIds.khalafi_captchaFrg_captcha_et).setText(server.lastCaptchaCode())
        a.findViewById<View>(ViewIds.khalafi_captchaFrg_done_button).performClick()
        settle()
        assertEquals(1, a.findViewById<androidx.viewpager.widget.ViewPager>(ViewIds.khalafi_viewPager).currentItem)
        assertNotEquals(0, a.findViewById<RecyclerView>(R.id.khalafi_step2_recycler).adapter!!.itemCount)
    }
}
