/*
 * Robolectric tests that drive the profile tab's account screens against a running backend. Each
 * test logs in, builds MainActivity on the profile tab and clicks through the screens. click pops
 * the started intent, checks its class and builds that activity from it. Results are handed back
 * by hand with receiveResult, since no real activity stack exists. The tests check toasts, texts,
 * recycler rows and stored preferences, and some of them also call the services directly. Those
 * calls either set up server state first or confirm what the screens changed.
 */
package iran.tikapp.tik

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Parcel
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.AppCompatSpinner
import androidx.recyclerview.widget.RecyclerView
import app.config.auth.NetworkClient
import app.prefs.SharedPreferencesHelper
import app.shared.core.model.UserAccount
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.Gson
import com.top.lib.mpl.view.PaymentInitiator
import com.yalantis.ucrop.UCropActivity
import iran.tikapp.tik.fragments.InviteFragment
import iran.tikapp.tik.models.CheckPayRequest
import iran.tikapp.tik.models.OrderInqueryRequest
import iran.tikapp.tik.models.accountModels.LoginResponseModel
import iran.tikapp.tik.models.accountModels.RegisterVm
import iran.tikapp.tik.models.accountModels.UserDevice
import iran.tikapp.tik.models.accountModels.VerifyVm
import iran.tikapp.tik.models.billModels.BillRequest
import iran.tikapp.tik.models.billModels.InQueryRequest
import iran.tikapp.tik.services.api.AccountService
import iran.tikapp.tik.services.api.BillService
import iran.tikapp.tik.services.api.OrderService
import iran.tikapp.tik.ui.activities.*
import iran.tikapp.tik.util.PrefKeys
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboCursor
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayInputStream
import java.net.HttpURLConnection
import java.net.URL

/** account screens of the profile tab (J29–J35, J4). */
class AccountScreensTest : BackendTest() {
    /**
     * A new AccountService proxy on each read, used to change or read server state without going
     * through the screens.
     */
    private val accounts get() = NetworkClient.getRetrofit(app, null).create(AccountService::class.java)
    /**
     * The extras of a payment result, passed with result code 3 as the successful payment in the
     * upgrade test.
     */
    private val paid = Intent().putExtra("enData", """{"PayInfo":"info","PayData":"bank-data"}""")

    /** The profile tab of the main screen of a logged-in user (who allows reading contacts). */
    private fun profile(phone: String): MainActivity {
        // The login and the contacts permission come before MainActivity is built, so it starts
        // signed in and can read contacts without a prompt.
        login(phone)
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS)
        val a = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        a.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.navigation_profile
        settle()
        return a
    }

    /** Clicks a view of a screen and opens the screen it starts. */
    private fun <T : Activity> click(from: Activity, id: Int, cls: Class<T>): T {
        from.findViewById<View>(id).performClick()
        settle()
        return open(started(from, cls), cls)
    }

    private fun started(from: Activity, cls: Class<*>): Intent {
        val i = shadowOf(from).nextStartedActivity
        // The latest toast goes into the failure message, so a screen that reported an error
        // instead of starting the next one shows why. nextStartedActivity also removes the intent
        // it returns.
        assertEquals("toast: ${toast()}", cls.name, i?.component?.className)
        return i
    }

    /**
     * setup runs create, start and resume; settle then lets the screen's first requests finish.
     */
    private fun <T : Activity> open(i: Intent, cls: Class<T>): T = Robolectric.buildActivity(cls, i).setup().get().also { settle() }

    /**
     * Null when no toast was shown or when its view is not a TextView.
     */
    private fun toast() = (ShadowToast.getLatestToast()?.view as? TextView)?.text?.toString()

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun RecyclerView.rows(): List<String> {
        // The fixed phone-sized measure and layout make the RecyclerView create its rows, which it
        // does not do while unlaid.
        measure(1080, 1920); layout(0, 0, 1080, 1920)
        // Collects the texts of a row depth first and joins them with "|". For example, a row
        // holding "a" then "b" yields "a|b".
        fun texts(v: View): List<String> = if (v is TextView) listOf(v.text.toString())
        else (v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { texts(g.getChildAt(it)) } } ?: emptyList()
        return (0 until childCount).map { texts(getChildAt(it)).joinToString("|") }
    }

    @Test // J29
    fun editedNameAndCroppedAvatarShowOnProfile() {
        val main = profile("09121500001")
        val edit = click(main, ViewIds.iv_avatar, EditProfileActivity::class.java)
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        edit.findViewById<View>(R.id.editProfile_changeAvatarIv).performClick()
        val picker = shadowOf(edit).nextStartedActivity
        // The content resolver serves the PNG bytes for this URI, so the cropper reads a real
        // image.
        val image = Uri.parse("content://media/external/images/1")
        val png = Base64Png.bytes()
        shadowOf(app.contentResolver).registerInputStreamSupplier(image) { ByteArrayInputStream(png) }
        shadowOf(edit).receiveResult(picker, Activity.RESULT_OK, Intent().setData(image))
        val crop = started(edit, UCropActivity::class.java)
        // The crop request limits the avatar's width to 500.
        assertEquals(500, crop.getIntExtra("com.yalantis.ucrop.MaxSizeX", 0))
        // The real cropper runs here, and its result is handed back to the edit screen as if it
        // had returned.
        val cropper = Robolectric.buildActivity(UCropActivity::class.java, crop).setup().get()
        shadowOf(edit).receiveResult(crop, shadowOf(cropper).resultCode, shadowOf(cropper).resultIntent)
        settle(40)

        edit.findViewById<EditText>(R.id.editProfile_nameEt).setText("Nima Test")
        edit.findViewById<EditText>(R.id.editProfile_usernameEt).setText("nima_t")
        edit.findViewById<View>(R.id.editProfile_save).performClick()
        settle()
        // A successful save finishes the screen with RESULT_OK; main then gets that result by hand
        // and refreshes the name and username.
        assertEquals(Activity.RESULT_OK, shadowOf(edit).resultCode)
        assertTrue(edit.isFinishing)
        shadowOf(main).receiveResult(edit.intent, Activity.RESULT_OK, null)
        settle()
        assertEquals("Nima Test", main.text(ViewIds.profile_nameTv))
        assertEquals("nima_t", main.text(ViewIds.tv_username))
        // The new avatar address from the server must answer HTTP 200, which shows the cropped
        // image was uploaded.
        val avatar = accounts.getProfile().execute().body()!!.data!!.imageAddress!!
        assertEquals(200, (URL(avatar).openConnection() as HttpURLConnection).responseCode)
    }

    @Test // J29 branches: empty fields refused by the app, an invalid username by the server
    fun editProfileRefusesEmptyAndInvalidUsername() {
        val main = profile("09121500002")
        val edit = click(main, ViewIds.profile_editIv, EditProfileActivity::class.java)
        // The empty name is refused before any request, so the toast is checked without settling.
        edit.findViewById<EditText>(R.id.editProfile_nameEt).setText("")
        edit.findViewById<View>(R.id.editProfile_save).performClick()
        assertEquals("لطفا اطلاعات را وارد کنید", toast())
        edit.findViewById<EditText>(R.id.editProfile_nameEt).setText("Ali")
        edit.findViewById<EditText>(R.id.editProfile_usernameEt).setText("1 bad name")
        edit.findViewById<View>(R.id.editProfile_save).performClick()
        settle()
        assertEquals("نام کاربری معتبر نیست", toast())
        // After the server refuses the username, the edit screen stays open.
        assertTrue(!edit.isFinishing)
    }

    @Test // J30: unpaid shows the failure, a test-paid one makes the profile pro
    fun upgradeUnpaidFailsThenPaidTurnsProfilePro() {
        val main = profile("09121500003")
        val up = click(main, ViewIds.profile_upgrade, UpgradeUserActivity::class.java)
        // Three plans in the spinner and three description rows come from the server's upgrade
        // data.
        assertEquals(3, up.findViewById<AppCompatSpinner>(R.id.upgrade_plansSpinner).adapter.count)
        assertEquals(3, up.findViewById<RecyclerView>(R.id.rv_description).rows().size)
        up.findViewById<View>(R.id.btn_upgrade).performClick()
        settle()
        // A cancelled payment shows the failure toast and leaves the upgrade screen open for a
        // retry.
        shadowOf(up).receiveResult(started(up, PaymentInitiator::class.java), Activity.RESULT_CANCELED, null)
        settle()
        assertEquals("پرداخت موفق نبود", toast())
        assertTrue(!up.isFinishing)

        up.findViewById<View>(R.id.btn_upgrade).performClick()
        settle()
        shadowOf(up).receiveResult(started(up, PaymentInitiator::class.java), 3, paid)
        settle()
        assertEquals(Activity.RESULT_OK, shadowOf(up).resultCode)
        // The upgraded account is stored in preferences, where the item screens read the pro flag.
        val stored = SharedPreferencesHelper(app).getPreferences().getString(PrefKeys.instance.accountKey, "")
        assertTrue(Gson().fromJson(stored, LoginResponseModel::class.java).isPro) // what the item screens read
        shadowOf(main).receiveResult(up.intent, Activity.RESULT_OK, null)
        settle()
        assertEquals(View.VISIBLE, main.findViewById<View>(ViewIds.profile_proContainer).visibility)
        assertEquals(View.GONE, main.findViewById<View>(ViewIds.profile_upgrade).visibility)
        // a pro account is refused a second upgrade: the screen closes
        val again = open(Intent(app, UpgradeUserActivity::class.java), UpgradeUserActivity::class.java)
        assertEquals("حساب شما قبلا ارتقا داده شده است", toast())
        assertTrue(again.isFinishing)
    }

    @Test // J35
    fun aboutShowsTextDialsSupportAndOpensLinks() {
        val main = profile("09121500004")
        val about = click(main, ViewIds.btn_about, AboutTickActivity::class.java)
        // Writing the extras into a Parcel throws if any value cannot be flattened, so this checks
        // the account extra is serializable.
        Parcel.obtain().apply { writeBundle(about.intent.extras) }.recycle() // the account crosses processes as a Serializable
        assertEquals("تیک، سرگرمی و خدمات در یک برنامه", about.text(ViewIds.about_tv))
        // Finds the first text view, depth first, whose text is the call label.
        fun find(v: View): View? = if (v is TextView && v.text == about.getString(R.string.about_call)) v
        else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        find(about.window.decorView)!!.performClick()
        assertEquals("tel:02100000000", shadowOf(about).nextStartedActivity.dataString)
        about.findViewById<View>(R.id.about_insta).performClick()
        assertEquals("https://instagram.com/tik_example", shadowOf(about).nextStartedActivity.dataString)
    }

    @Test // J33 and J31 from the club: a manual invite opens the SMS composer; J32 lists it
    fun clubInviteSmsAndHistory() {
        val main = profile("09121500005")
        val club = click(main, ViewIds.btn_club, ClubActivity::class.java)
        // A new account starts with zero total and invite scores, and each other score row shows
        // 0.
        assertEquals("0", club.text(ViewIds.tv_totalScore))
        assertEquals("0", club.text(ViewIds.tv_inviteScore))
        assertEquals(listOf("خرید|0", "پیش بینی|0"), club.findViewById<RecyclerView>(ViewIds.rv_other_scores).rows())

        val invite = click(club, ViewIds.btn_invite, InviteActivity::class.java)
        // Page 1 of the pager is the manual entry form with name and phone.
        invite.findViewById<androidx.viewpager.widget.ViewPager>(ViewIds.view_pager).currentItem = 1
        settle()
        invite.findViewById<TextInputLayout>(ViewIds.et_name).editText!!.setText("Reza")
        invite.findViewById<TextInputLayout>(ViewIds.et_tell).editText!!.setText("09351500005")
        invite.findViewById<View>(ViewIds.btn_send).performClick()
        settle()
        val sms = shadowOf(invite).nextStartedActivity
        assertEquals("smsto:09351500005;", sms.dataString)
        // The SMS body carries the inviter's number as its ref parameter.
        assertTrue(sms.getStringExtra("sms_body")!!.contains("ref=09121500005"))
        // the same number again is only warned about
        invite.findViewById<View>(ViewIds.btn_send).performClick()
        settle()
        assertEquals("دوستان شما قبلا دعوت شده اند، یا ثبت نام کرده اند", toast())
        assertNull(shadowOf(invite).nextStartedActivity)

        shadowOf(invite).clickMenuItem(R.id.btn_invite_history)
        val history = open(started(invite, InviteHistoryActivity::class.java), InviteHistoryActivity::class.java)
        // The history's empty-state text is hidden when there is a row and shown when there are
        // none.
        assertEquals(View.GONE, history.findViewById<View>(ViewIds.invite_history_text).visibility)
        assertTrue(history.findViewById<RecyclerView>(ViewIds.rv_invite_history).rows().single().contains("Reza|09351500005"))
    }

    @Test // J31 branches: short number refused by the app; a registered one is not invited; empty history
    fun inviteRefusesShortAndRegisteredNumbers() {
        val main = profile("09121500006")
        val invite = click(main, ViewIds.btn_invite, InviteActivity::class.java)
        invite.findViewById<androidx.viewpager.widget.ViewPager>(ViewIds.view_pager).currentItem = 1
        settle()
        invite.findViewById<TextInputLayout>(ViewIds.et_name).editText!!.setText("Self")
        // A seven-digit number is refused locally, with no request, so the toast is checked before
        // settling.
        invite.findViewById<TextInputLayout>(ViewIds.et_tell).editText!!.setText("0912150")
        invite.findViewById<View>(ViewIds.btn_send).performClick()
        assertEquals("شماره موبایل اشتباه است", toast())
        // The user's own, registered number is refused by the server.
        invite.findViewById<TextInputLayout>(ViewIds.et_tell).editText!!.setText("09121500006")
        invite.findViewById<View>(ViewIds.btn_send).performClick()
        settle()
        assertEquals("دوستان شما قبلا دعوت شده اند، یا ثبت نام کرده اند", toast())
        shadowOf(invite).clickMenuItem(R.id.btn_invite_history)
        val history = open(started(invite, InviteHistoryActivity::class.java), InviteHistoryActivity::class.java)
        assertEquals(View.VISIBLE, history.findViewById<View>(ViewIds.invite_history_text).visibility)
    }

    @Test // J34: orders of the payment flows, today's group; a bill row opens its receipt, a bought movie its screen
    fun transactionsListOrdersAndOpenBillReceipt() {
        // Three orders are made through the services: a paid bill, an upgrade with no payment
        // proof and a bought movie. That gives a total of 3, of which 2 succeeded.
        login("09121500007")
        val bills = NetworkClient.getRetrofit(app, null).create(BillService::class.java)
        val bill = bills.payBill(BillRequest(515151532, 3701265)).execute().body()!!.data!!.token
        bills.inqueryBill(InQueryRequest(bill, true, "info", "data")).execute()
        val up = accounts.getUpgradePayToken(1).execute().body()!!.data!!.token
        accounts.checkPay(CheckPayRequest(up)).execute() // no payment evidence: failed
        val orders = NetworkClient.getRetrofit(app, null).create(OrderService::class.java)
        val movie = orders.getOrderToken(3, "m2").execute().body()!!.data!!.token
        orders.inquery(OrderInqueryRequest(movie, "info", "data")).execute()
        val main = profile("09121500007")
        val t = click(main, ViewIds.btn_transactions, TransactionsActivity::class.java)
        assertEquals("3", t.text(ViewIds.transactions_allCount_tv))
        assertEquals("2", t.text(ViewIds.transactions_successCount_tv))
        val list = t.findViewById<RecyclerView>(ViewIds.transactions_mainRecycler)
        val rows = list.rows()
        // Row 0 is today's header, and the orders follow newest first: the movie, then the failed
        // upgrade, then the bill.
        assertEquals("تراکنش های امروز", rows[0])
        assertTrue(!rows[1].contains("ناموفق") && rows[1].contains("بندر خاموش"))
        assertTrue(rows[2].contains("ناموفق") && rows[2].contains("ارتقا حساب"))
        assertTrue(!rows[3].contains("ناموفق") && rows[3].contains("قبض گاز"))
        // A movie row's button starts MovieActivity with the movie's id; a bill row's button opens
        // its receipt.
        list.getChildAt(1).findViewById<View>(R.id.transactions_item_viewBtn).performClick()
        assertEquals("m2", started(t, MovieActivity::class.java).getStringExtra("id"))
        list.getChildAt(3).findViewById<View>(R.id.transactions_item_viewBtn).performClick()
        val receipt = open(started(t, ShowBillResultActivity::class.java), ShowBillResultActivity::class.java)
        // The receipt's rrn field shows the value that was passed as the bill request's first
        // argument.
        assertEquals("515151532", receipt.text(ViewIds.charge_payment_rrn))
    }

    @Test // J31 from the contacts list: a number with "98" inside is listed and invited as it is
    fun contactNumberWith98InsideIsInvitedAsListed() {
        val main = profile("09121500008")
        // A fake contacts cursor with one entry whose number has spaces and a "98" in the middle.
        shadowOf(app.contentResolver).setCursor(Phone.CONTENT_URI, RoboCursor().apply {
            setColumnNames(listOf(Phone.DISPLAY_NAME, Phone.NUMBER))
            setResults(arrayOf(arrayOf<Any>("Sara", "0912 349 8123")))
        })
        val invite = click(main, ViewIds.btn_invite, InviteActivity::class.java)
        val row = (invite.supportFragmentManager.fragments.first { it is InviteFragment }.view as RecyclerView).laidOut().getChildAt(0)
        // The spaces are removed and the inner "98" stays, so the number is listed as its digits
        // in order.
        assertEquals("09123498123", row.findViewById<TextView>(ViewIds.tv_phone).text.toString())
        row.performClick()
        assertEquals(View.VISIBLE, row.findViewById<View>(ViewIds.img_selected).visibility)
        invite.findViewById<View>(ViewIds.btn_send).performClick()
        settle()
        // The SMS goes to the same digits that the list showed.
        assertEquals("smsto:09123498123;", shadowOf(invite).nextStartedActivity.dataString)
    }

    @Test // J4: the scanned code of another device logs it in; an unknown code is refused
    fun qrLoginValidatesScannedCode() {
        val main = profile("09121500008")
        // A raw HTTP call to the test server; a POST sends an empty body. The reply body is
        // returned as text.
        fun http(method: String, path: String): String = (URL(server.baseUrl() + path).openConnection() as HttpURLConnection).run {
            requestMethod = method
            if (method == "POST") { doOutput = true; outputStream.close() }
            inputStream.bufferedReader().readText()
        }
        // Creating a QR session on the server gives the id that the scanner is made to return
        // below.
        val id = Regex("\"id\":\"(\\w+)\"").find(http("POST", "account/QrCode"))!!.groupValues[1]
        val qr = click(main, ViewIds.btn_qr_login, QRCodeLoginActivity::class.java)
        val scan = started(qr, BarcodeScannerActivity::class.java)
        // The scanner's result carries the code in the "data" extra, which the login screen reads.
        shadowOf(qr).receiveResult(scan, Activity.RESULT_OK, Intent().putExtra("data", id))
        settle()
        assertEquals("ورود با موفقیت انجام شد", toast())
        // After a successful validation the screen closes, and the session's status on the server
        // reads 0.
        assertTrue(qr.isFinishing && http("GET", "account/QrCode/$id").contains("\"status\":0"))

        // A new login screen opens the scanner again; an unknown code gets the server error toast.
        val again = open(Intent(app, QRCodeLoginActivity::class.java), QRCodeLoginActivity::class.java)
        shadowOf(again).receiveResult(started(again, BarcodeScannerActivity::class.java), Activity.RESULT_OK, Intent().putExtra("data", "nope"))
        settle()
        assertEquals("خطا در سرور", toast())
    }
}

/** A 2×2 PNG to pick as the avatar. */
private object Base64Png {
    /**
     * Decodes the Base64 text with java.util.Base64 on each call, returning a new array each time.
     */
    fun bytes(): ByteArray = java.util.Base64.getDecoder().decode(
        "iVBORw0KGgoAAAANSUhEUgAAAAIAAAACCAIAAAD91JpzAAAAFklEQVR4nGP8z8DAwMDAxMDAwMDAAAANHQEDasKb6QAAAABJRU5ErkJggg==")
}
