/*
 * Runs the flight-ticket service on Robolectric against the backend server that BackendTest
 * starts. One test goes through the screens in order: city choice, search results, passenger entry
 * with captcha, check, payment result and the ticket view. The other tests book through
 * AirplaneTicketService directly, then check the history screen and PDF download, refusal of an
 * incomplete passenger, an empty search and a cancelled payment. Each screen is built from the
 * intent the previous one recorded, so every step needs the click before it to have started an
 * activity.
 */
package iran.tikapp.tik

import android.Manifest
import android.app.Activity
import android.app.DownloadManager
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.config.auth.NetworkClient
import com.top.lib.mpl.view.PaymentInitiator
import iran.tikapp.tik.models.airplanTicketModels.Gender
import iran.tikapp.tik.models.airplanTicketModels.Nationality
import iran.tikapp.tik.models.airplanTicketModels.Passenger
import iran.tikapp.tik.models.airplanTicketModels.PassengerType
import iran.tikapp.tik.models.airplanTicketModels.SearchRequest
import iran.tikapp.tik.models.airplanTicketModels.Step1Request
import iran.tikapp.tik.models.airplanTicketModels.Step2Request
import iran.tikapp.tik.models.airplanTicketModels.Step2Result
import iran.tikapp.tik.models.airplanTicketModels.Step3Request
import iran.tikapp.tik.services.api.AirplaneTicketService
import iran.tikapp.tik.ui.activities.AirplaneTicketInfoActivity
import iran.tikapp.tik.ui.activities.AirplaneTicketInfoCheckActivity
import iran.tikapp.tik.ui.activities.AirplaneTicketSearchResultActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.net.URL

/** Airplane tickets from service code 6: search and buy (J14), history and ticket PDF (J15). */
class AirplaneTicketTest : BackendTest() {
    /** The screen the given one started, created from the intent it built. */
    @Suppress("UNCHECKED_CAST")
    private fun <T : Activity> next(from: Activity): T {
        // nextStartedActivity removes the intent from the shadow's queue, so a second call on the
        // same screen reads a later start. If the click started nothing, the intent is null and
        // the component access fails here.
        val intent = shadowOf(from).nextStartedActivity
        // The class is loaded by the name in the intent, so T is only a cast; a wrong T fails
        // where the caller uses the result. setup() creates, starts, resumes and shows the
        // activity, and settle() lets its first network replies arrive.
        return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<T>, intent).setup().get().also { settle() }
    }

    /**
     * Only children attached after layout are searched, so a row scrolled out of view is not found
     * and first throws NoSuchElementException.
     */
    private fun RecyclerView.rowWith(text: String) = laidOut().let { l -> (0 until l.childCount).map { l.getChildAt(it) }.first { it.withText(text) != null } }

    /**
     * Depth-first search, in child order, for a TextView whose text equals the given one exactly;
     * null when nothing matches.
     */
    private fun View.withText(text: String): View? = when {
        this is TextView && this.text.toString() == text -> this
        // The lazy sequence stops at the first matching descendant instead of walking the whole
        // subtree.
        this is ViewGroup -> (0 until childCount).asSequence().mapNotNull { getChildAt(it).withText(text) }.firstOrNull()
        else -> null
    }

    /**
     * setText fires any TextWatcher but sends no key or editor action.
     */
    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    /** Fills the passenger dialog of the info screen (Iranian passenger) and saves it. */
    private fun addPassenger(a: Activity, type: Int, first: String, birthday: String, meliCode: String) {
        // The click shows an AlertDialog, which getLatestDialog finds as the most recently shown
        // dialog.
        a.findViewById<View>(ViewIds.tv_add_person).performClick()
        val d = ShadowDialog.getLatestDialog() as AlertDialog
        d.findViewById<Spinner>(R.id.sp_type)!!.setSelection(type)
        // The Persian first name is a fixed word followed by first, so each passenger's names
        // differ; the surname pair is shared, while birthday and the code field come from the
        // caller.
        listOf(R.id.tv_fa_name to "نام$first", R.id.tv_fa_name_last_et to "رضایی", R.id.tv_en_name_et to first,
            R.id.tv_en_name_last_et to "Rezaei", R.id.et_birthday to birthday, R.id.tv_code_melli_et to meliCode)
            .forEach { (id, text) -> d.findViewById<EditText>(id)!!.setText(text) }
        // Positive button saves; incompletePassengerIsRefused shows the dialog stays open on a
        // missing field, so every field is filled here.
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
    }

    /**
     * A getter, not a stored value: each use asks NetworkClient again with the current test's
     * application, which BackendTest re-initialises before every test.
     */
    private val service get() = NetworkClient.getRetrofit(app, null).create(AirplaneTicketService::class.java)

    @Test
    fun searchChooseTwoPassengersPayShowsTicket() {
        // Each test logs in with its own number, so the history count asserted in another test
        // only sees that user's tickets.
        login("09121400001")
        val a = openService("6").also { settle() }
        // The destination field opens the city list inside the same activity, so the recycler is
        // looked up on a itself.
        a.findViewById<View>(ViewIds.ticket_etTo).performClick()
        settle()
        // The row is matched by its visible city name, which must be laid out on screen.
        a.findViewById<RecyclerView>(ViewIds.chooseCity_recycler).rowWith("شیراز").performClick()
        assertEquals("شیراز", a.findViewById<TextView>(ViewIds.ticket_etTo).text.toString())
        a.findViewById<View>(ViewIds.btn_search).performClick()
        val results = next<AirplaneTicketSearchResultActivity>(a)
        val list = results.findViewById<RecyclerView>(ViewIds.rv_result).laidOut()
        // At least three flights must come back for this route; only the first row is used.
        assertTrue(list.adapter!!.itemCount >= 3)
        list.getChildAt(0).performClick()

        val info = next<AirplaneTicketInfoActivity>(results)
        // Two passengers with spinner positions 0 and 1; the count of two below shows the dialog
        // accepted both.
        addPassenger(info, 0, "Ali", "1370/05/12", "0012345679")
        addPassenger(info, 1, "Sara", "1398/01/01", "0000000019")
        assertEquals(2, info.findViewById<RecyclerView>(ViewIds.rv_passengers).adapter!!.itemCount)
        info.type(ViewIds.et_tell, "09121400001")
        // lastCaptchaCode returns the most recently issued code, so it is read only after the info
        // screen has settled.
        info.type(ViewIds.tv_captcha, server.lastCaptchaCode())
        info.findViewById<View>(ViewIds.btn_next).performClick()
        settle()

        // Typed only as Activity, since just views are read from it.
        val check = next<Activity>(info)
        // The title joins origin and destination; the origin is the form's default, as only the
        // destination was chosen.
        assertEquals("تهران به شیراز", check.findViewById<TextView>(ViewIds.tv_airplane_name).text.toString())
        assertEquals("09121400001", check.findViewById<TextView>(ViewIds.tv_phone).text.toString())
        check.findViewById<View>(ViewIds.btn_pay).performClick()
        // The pay click starts the payment SDK activity; its intent is kept so the result can be
        // answered against it.
        val sdk = shadowOf(check).nextStartedActivity
        assertEquals(PaymentInitiator::class.java.name, sdk.component!!.className)
        // The result code 3 and paidResult go back through onActivityResult; settle lets the
        // screen finish its follow-up work and show the dialog.
        shadowOf(check).receiveResult(sdk, 3, paidResult)
        settle()
        // The dialog button is found by its label, and clicking it starts the ticket screen.
        ShadowDialog.getLatestDialog().window!!.decorView.withText("نمایش و دانلود بلیط")!!.performClick()
        val ticket = next<Activity>(check)
        assertEquals("تهران به شیراز", ticket.findViewById<TextView>(ViewIds.tv_airplane_name).text.toString())
        // Both passengers entered on the info screen appear on the issued ticket.
        assertEquals(2, ticket.findViewById<RecyclerView>(ViewIds.rv_passengers).adapter!!.itemCount)
    }

    /** Books one adult on the first MHD→THR flight through the app's service calls (the screens are covered above). */
    private fun book(phone: String): Step2Result {
        // The reply wraps the search id and the flight list; the first flight is booked.
        val search = service.search(SearchRequest("MHD", "THR", "1410/01/15")).execute().body()!!.data!!
        val flight = search.data[0]
        // Step 1 returns the captcha id; the matching code is read from the server below.
        val captcha = service.submitStep1(Step1Request(flight.id, "1410/01/15", search.searchId)).execute().body()!!.data!!
        val adult = Passenger(Gender.Female, PassengerType.Adult, "مینا", "کریمی", "Mina", "Karimi", "1365/02/02",
            Nationality.Iranian, "", "", "", "0012345679")
        // Step 2 takes its route, time, flight number, class and airline from the chosen flight
        // and sends 1 with a one-element passenger list; the result holds the token and ticket
        // that step 3 needs.
        return service.submitStep2(Step2Request(captcha.captchaID!!, server.lastCaptchaCode(), flight.from, flight.to,
            flight.departure, flight.flightNumber, flight.`class`, flight.airline, phone, "", 1, flight.bTypeE,
            listOf(adult))).execute().body()!!.data!!
    }

    @Test
    fun historyListsIssuedTicketAndDownloadsPdf() {
        login("09121400002")
        val booked = book("09121400002")
        // Step 3 with the booking token and ticket id completes the purchase through the API; its
        // reply is not checked, and the history assertion below depends on it.
        service.submitStep3(Step3Request(booked.token.token, "info", "bank-data", booked.tikect.ticket.id)).execute()

        val a = openService("6").also { settle() }
        // History opens from an options menu item rather than a button.
        shadowOf(a).clickMenuItem(R.id.btn_invite_history)
        val history = next<Activity>(a)
        val list = history.findViewById<RecyclerView>(ViewIds.rv_result).laidOut()
        // Exactly one entry, because this user has bought only the ticket above.
        assertEquals(1, list.adapter!!.itemCount)
        list.getChildAt(0).performClick()
        val ticket = next<Activity>(history)
        assertEquals("مشهد به تهران", ticket.findViewById<TextView>(ViewIds.tv_airplane_name).text.toString())
        // Granting storage permission first lets the download click go ahead without a permission
        // request.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        ticket.findViewById<View>(ViewIds.btn_download).performClick()
        assertEquals("دانلود فایل شروع شد", toastText())
        // Walks every row of the DownloadManager query and keeps the URI of the last one; last()
        // throws if nothing was enqueued.
        val uri = (app.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager).query(DownloadManager.Query())
            .run { generateSequence { if (moveToNext()) getString(getColumnIndexOrThrow(DownloadManager.COLUMN_URI)) else null }.last() }
        // The URI must lie under the server's ticket files path; the URI itself is the failure
        // message.
        assertTrue(uri, uri.startsWith(server.baseUrl() + "files/tickets/"))
        // Fetches the file over HTTP from the server and checks the PDF header.
        assertTrue(String(URL(uri).readBytes()).startsWith("%PDF"))
    }

    @Test
    fun incompletePassengerIsRefused() {
        login("09121400003")
        val search = service.search(SearchRequest("THR", "MHD", "1410/02/01")).execute().body()!!.data!!
        // Builds the info screen straight from its newIntent with the first flight, skipping the
        // search screens.
        val info = Robolectric.buildActivity(AirplaneTicketInfoActivity::class.java,
            AirplaneTicketInfoActivity.newIntent(app, Step1Request(search.data[0].id, "1410/02/01", search.searchId), search.data[0]))
            .setup().get().also { settle() }
        info.findViewById<View>(ViewIds.tv_add_person).performClick()
        val d = ShadowDialog.getLatestDialog() as AlertDialog
        // Only one field is filled, so saving must be refused.
        d.findViewById<EditText>(R.id.tv_fa_name)!!.setText("علی")
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertEquals("مقادیر را وارد کنید", toastText())
        // A refused save leaves the dialog open and adds no passenger.
        assertTrue(d.isShowing)
        assertEquals(0, info.findViewById<RecyclerView>(ViewIds.rv_passengers).adapter!!.itemCount)
    }

    @Test
    fun searchWithoutFlightsShowsNoContent() {
        login("09121400004")
        // The route is built directly; the date argument joins a day name and a date with a pipe,
        // and -1L is passed as given.
        val a = Robolectric.buildActivity(AirplaneTicketSearchResultActivity::class.java,
            AirplaneTicketSearchResultActivity.newIntent(app, "AZD", "یزد", "RAS", "رشت", "شنبه|1410/01/15", -1L))
            .setup().get().also { settle() }
        // The empty-state view shows and the list has no rows.
        assertEquals(View.VISIBLE, a.findViewById<View>(ViewIds.no_content).visibility)
        assertEquals(0, a.findViewById<RecyclerView>(ViewIds.rv_result).adapter!!.itemCount)
    }

    @Test
    fun unpaidTicketIsNotIssued() {
        login("09121400005")
        // book() runs before the screen is built, so the check screen opens on a booking that is
        // not yet paid.
        val check = Robolectric.buildActivity(AirplaneTicketInfoCheckActivity::class.java,
            AirplaneTicketInfoCheckActivity.createIntent(app, book("09121400005"))).setup().get()
        check.findViewById<View>(ViewIds.btn_pay).performClick()
        // Answers the payment activity with RESULT_CANCELED and no data.
        shadowOf(check).receiveResult(shadowOf(check).nextStartedActivity, Activity.RESULT_CANCELED, null)
        settle()
        assertTrue(ShadowDialog.getLatestDialog().window!!.decorView.withText("خطا در پرداخت!") != null)
        // History stays empty, so a cancelled payment issues no ticket.
        assertEquals(0, service.getHistory().execute().body()!!.data!!.size)
    }
}
