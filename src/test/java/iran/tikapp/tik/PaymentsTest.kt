/*
 * Exercises the bill, card-to-card, mobile charge and internet package screens, each opened with
 * LinkHandler.getIntentForCode. The tests use code 4 for bills, 1 for card to card, 2 for charge
 * and 3 for internet packages. A typical test fills the form and reaches the payment SDK activity.
 * It then answers with either RESULT_CANCELED or result code 3 with paidData, and reads the result
 * page. Some tests first create bills on the server through BillService, so the screen meets an
 * already paid or recorded bill.
 */
package iran.tikapp.tik

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.config.auth.NetworkClient
import app.prefs.SharedPreferencesHelper
import app.shared.core.model.UserAccount
import com.top.lib.mpl.view.CardToCardInitiator
import com.top.lib.mpl.view.PaymentInitiator
import iran.tikapp.tik.models.accountModels.RegisterVm
import iran.tikapp.tik.models.accountModels.UserDevice
import iran.tikapp.tik.models.accountModels.VerifyVm
import iran.tikapp.tik.models.billModels.BillRequest
import iran.tikapp.tik.models.billModels.InQueryRequest
import iran.tikapp.tik.services.api.AccountService
import iran.tikapp.tik.services.api.BillService
import iran.tikapp.tik.ui.activities.BarcodeScannerActivity
import iran.tikapp.tik.ui.activities.BillHistoryActivity
import iran.tikapp.tik.ui.activities.ShowBillResultActivity
import iran.tikapp.tik.util.LinkHandler
import iran.tikapp.tik.util.PrefKeys
import me.dm7.barcodescanner.zbar.ZBarScannerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Bills (J8, J9, J38), card to card (J12), charge (J10) and internet packages (J11) from the service codes. */
class PaymentsTest : BackendTest() {
    /**
     * This is the shared paid answer: an enData JSON with PayInfo and PayData, sent with result
     * code 3 in the tests below.
     */
    private val paidData = Intent().putExtra("enData", """{"PayInfo":"info","PayData":"bank-data"}""")

    /**
     * Resolves a service code to its screen and starts it. The cast to Class<Activity> lets any
     * screen class be built the same way.
     */
    private fun open(code: String): Activity {
        val intent = LinkHandler.getIntentForCode(app, code)!!
        @Suppress("UNCHECKED_CAST")
        return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
    }

    /** Text of the latest toast (the Toasty stand-in shows a TextView as the toast's view). */
    private fun toast() = (ShadowToast.getLatestToast()?.view as? TextView)?.text?.toString()

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Types the bill and payment ids and presses pay. Validation and the server inquiry follow the
     * click, so the helper settles before callers assert.
     */
    private fun typeBill(a: Activity, bill: String, pay: String) {
        a.findViewById<EditText>(ViewIds.et_billNumber).setText(bill)
        a.findViewById<EditText>(ViewIds.et_payNumber).setText(pay)
        a.findViewById<View>(ViewIds.btn_pay).performClick()
        settle()
    }

    private fun payment(a: Activity): Intent {
        // nextStartedActivity takes the intent off Robolectric's queue, so each call sees the next
        // start. The assertion message includes the latest toast, so a refused payment shows its
        // reason.
        val sdk = shadowOf(a).nextStartedActivity
        assertEquals("toast: ${toast()}", PaymentInitiator::class.java.name, sdk?.component?.className)
        return sdk!!
    }

    /**
     * Measures and lays the list out at a fixed size so its rows get view holders that can be
     * clicked.
     */
    private fun RecyclerView.layoutNow(): RecyclerView = apply { measure(1080, 1920); layout(0, 0, 1080, 1920) }

    @Test
    fun billTypedUnpaidThenTestPaidShowsReceipt() {
        login("09121100001")
        val a = open("4")
        typeBill(a, "804123520", "12540304") // valid check digits: kind 2 (power), 125,000 rials
        var sdk = payment(a)
        // The SDK intent carries the bill kind as a string extra, "2" for this bill.
        assertEquals("2", sdk.getStringExtra("Type"))
        shadowOf(a).receiveResult(sdk, Activity.RESULT_CANCELED, null)
        settle()
        assertEquals(a.getString(R.string.payment_not_success), a.text(ViewIds.charge_payment_resultMessage))

        // Back returns to the bill form, where the same ids are typed again for the paid round.
        a.onBackPressed()
        typeBill(a, "804123520", "12540304")
        sdk = payment(a)
        shadowOf(a).receiveResult(sdk, 3, paidData)
        settle()
        assertEquals("پرداخت با موفقیت انجام شد", a.text(ViewIds.charge_payment_resultMessage))
        // The receipt's rrn field shows the bill id. The amount is printed with Persian digits and
        // separators, so 125,000 rials appears as ۱۲۵٬۰۰۰ ريال.
        assertEquals("804123520", a.text(ViewIds.charge_payment_rrn))
        assertEquals("برق", a.text(ViewIds.charge_payment_cardHeaderTitle))
        assertEquals("۱۲۵٬۰۰۰ ريال", a.text(ViewIds.charge_payment_price))
    }

    @Test
    fun billRefusesMalformedIdsAndAlreadyPaid() {
        login("09121100002")
        val a = open("4")
        // A 4-digit bill id is refused with a toast. The 13-digit id with a wrong check digit
        // starts no payment and ends in the server error toast.
        typeBill(a, "1234", "12540304")
        assertEquals("شناسه پرداخت یا قبض صحیح نیست", toast())
        typeBill(a, "1234567890181", "4840325") // wrong check digit
        assertNull(shadowOf(a).nextStartedActivity)
        assertEquals("خطا در سرور", toast())

        val bills = NetworkClient.getRetrofit(app, null).create(BillService::class.java)
        // Paying and inquiring through BillService records bill 7771234539 as paid on the server.
        // Typing it afterwards shows the already-paid dialog instead of starting the SDK.
        val token = bills.payBill(BillRequest(7771234539, 23040319)).execute().body()!!.data!!.token
        bills.inqueryBill(InQueryRequest(token, true)).execute()
        typeBill(a, "7771234539", "23040319")
        assertNull(shadowOf(a).nextStartedActivity)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertEquals("قبض قبلا پرداخت شده است", dialog.findViewById<TextView>(R.id.tdialog_message).text.toString())
    }

    @Test // a scanned code of bill length that is not all digits is refused; a bill code reaches payment
    fun scannedBillReachesPayment() {
        login("09121100003")
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val a = open("4")
        // Both codes are 26 characters long. The first ends in a letter and is refused with a
        // toast; the second is all digits. The toast asserted after the loop is still the first
        // code's, since the second code reaches payment.
        for (code in listOf("0000055667756000000914037A", "00000556677560000009140373")) {
            a.findViewById<View>(ViewIds.btn_barcode).performClick()
            val scan = shadowOf(a).nextStartedActivity
            // The scanner is built from the intent the bill screen started, so its result can be
            // fed back with receiveResult.
            val scanner = Robolectric.buildActivity(BarcodeScannerActivity::class.java, scan).setup().get()
            // scan(code) delivers a code as if the camera had read it. The scanner then finishes
            // with that code as its result.
            scanner.findViewById<ZBarScannerView>(ViewIds.zbar_scanner).scan(code)
            assertTrue(scanner.isFinishing)
            shadowOf(a).receiveResult(scan, shadowOf(scanner).resultCode, shadowOf(scanner).resultIntent)
            settle()
        }
        assertEquals("بارکد نامعتبر است", toast())
        // The bill field shows the scanned bill id without its leading zeros, 55667756.
        assertEquals("55667756", a.findViewById<EditText>(ViewIds.et_billNumber).text.toString())
        assertNotNull(payment(a).getStringExtra("Token"))
    }

    @Test
    fun paidBillListsInHistoryAndShowsReceipt() {
        login("09121100004")
        val bills = NetworkClient.getRetrofit(app, null).create(BillService::class.java)
        // A paid bill with PayInfo and PayData is recorded before the screen opens, so the history
        // list holds exactly this one entry.
        val token = bills.payBill(BillRequest(123456789018, 4840325)).execute().body()!!.data!!.token
        bills.inqueryBill(InQueryRequest(token, true, "info", "data")).execute()
        val a = open("4")
        a.findViewById<View>(ViewIds.bill_history_layout).performClick()
        val next = shadowOf(a).nextStartedActivity
        assertEquals(BillHistoryActivity::class.java.name, next.component!!.className)
        val h = Robolectric.buildActivity(BillHistoryActivity::class.java, next).setup().get()
        settle()
        val list = h.findViewById<RecyclerView>(ViewIds.rv_billHistory).layoutNow()
        assertEquals(1, list.adapter!!.itemCount)
        // Clicking the row shows the receipt on the history screen itself, so the texts are read
        // from h.
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals("123456789018", h.text(ViewIds.charge_payment_rrn))
        assertEquals("پرداخت با موفقیت انجام شد", h.text(ViewIds.charge_payment_resultMessage))
    }

    @Test
    fun billReceiptOpensByItsOrderId() {
        login("09121100009")
        val bills = NetworkClient.getRetrofit(app, null).create(BillService::class.java)
        val order = bills.payBill(BillRequest(55667756, 9140373)).execute().body()!!.data!!
        // The inquiry with false leaves this order unpaid, and the receipt reports that with
        // payment_not_success.
        bills.inqueryBill(InQueryRequest(order.token, false)).execute()
        val a = open("4") // any screen: the callers start it from a list row's context
        // start needs only a context and the order id as a string. The intent it starts is then
        // built into the receipt screen.
        ShowBillResultActivity.start(a, order.orderId.toString())
        val next = shadowOf(a).nextStartedActivity
        val r = Robolectric.buildActivity(ShowBillResultActivity::class.java, next).setup().get()
        settle()
        assertEquals("55667756", r.text(ViewIds.charge_payment_rrn))
        assertEquals(r.getString(R.string.payment_not_success), r.text(ViewIds.charge_payment_resultMessage))
    }

    @Test
    fun cardToCardReachesSdkThenInquiresAndCloses() {
        login("09121100005")
        val a = open("1")
        settle()
        // The card-to-card screen asks for a token as soon as it opens and starts
        // CardToCardInitiator with it, with no form to fill.
        val sdk = shadowOf(a).nextStartedActivity
        assertEquals(CardToCardInitiator::class.java.name, sdk.component!!.className)
        assertNotNull(sdk.getStringExtra("Token"))
        // Cancelling in the SDK leads to the inquiry, after which the screen finishes.
        shadowOf(a).receiveResult(sdk, Activity.RESULT_CANCELED, null)
        settle()
        assertTrue(a.isFinishing)
    }

    @Test
    fun cardToCardFailureOffersRetryOrExit() {
        // Without a login the token request gets 403. The screen starts the login action and shows
        // a failure dialog whose exit button closes it.
        val a = open("1") // no login: the token call is refused
        settle()
        assertEquals("iran.tikapp.tik.LOGIN_ACTIVITY", shadowOf(a).nextStartedActivity.action) // 403 → login
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("عملیات ناموفق", dialog.findViewById<TextView>(R.id.tdialog_title).text.toString())
        val buttons = dialog.findViewById<ViewGroup>(R.id.tdialog_buttons_container)
        (0 until buttons.childCount).map { buttons.getChildAt(it) }.first { (it as? TextView)?.text == "خروج" }.performClick()
        assertTrue(a.isFinishing)
    }

    /** Number typed on ChargeActivity's first page, operator done, charge type/amount picked, pay. */
    private fun chargeUpTo(a: Activity, phone: String, operatorButton: Int?, type: Int, amount: Int, manual: String = "") {
        // Spinner selection listeners run through the main looper, so it is idled after each
        // selection before the next step reads their effect.
        settle()
        a.findViewById<EditText>(ViewIds.cardCharge_et_number).setText(phone)
        // A null operatorButton skips picking an operator by hand.
        operatorButton?.let { a.findViewById<View>(it).performClick() }
        a.findViewById<View>(ViewIds.selectOperator_done_button).performClick()
        a.findViewById<Spinner>(R.id.charge_chargeType_sp).setSelection(type)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        a.findViewById<Spinner>(R.id.charge_chargeAmount_sp).setSelection(amount)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // manual stays empty unless a typed amount is being tested.
        a.findViewById<EditText>(R.id.charge_manualAmount_et).setText(manual)
        a.findViewById<View>(R.id.charge_payment_btn).performClick()
        settle()
    }

    @Test
    fun chargeCardTestPaidShowsPinThatDials() {
        login("09121100006")
        val a = open("2")
        // With type 1 and amount 1, the SDK intent's Type extra is "1" and the paid result names a
        // 20,000 toman card.
        chargeUpTo(a, "09121234567", null, 1, 1)
        val sdk = payment(a)
        assertEquals("1", sdk.getStringExtra("Type"))
        shadowOf(a).receiveResult(sdk, 3, paidData)
        settle()
        assertEquals(a.getString(R.string.card_charge_payment_success), a.text(ViewIds.charge_payment_resultMessage))
        assertEquals("کارت شارژ ۲۰,۰۰۰ تومان", a.text(ViewIds.charge_payment_cardHeaderTitle))
        val pin = a.findViewById<TextView>(ViewIds.charge_payment_pin)
        // The pin is shown as a dial code: *140*#, then 16 digits, then #. Clicking it starts a
        // tel: URI in which # is encoded as %23.
        assertTrue(pin.text.matches(Regex("""\*140\*#\d{16}#""")))
        pin.performClick()
        assertTrue(shadowOf(a).nextStartedActivity.data.toString().startsWith("tel:*140*%23"))
    }

    @Test
    fun chargeRefusesNumberOfAnotherOperatorAndUnpaid() {
        login("09121100007")
        val a = open("2")
        // Choosing another operator's button for this number starts no payment. It ends in the
        // server error toast and the failed purchase message.
        chargeUpTo(a, "09121234567", ViewIds.btn_irancell, 0, 0)
        assertNull(shadowOf(a).nextStartedActivity)
        assertEquals("خطا در سرور", toast())
        assertEquals("خرید شارژ موفق نبود!", a.text(ViewIds.charge_payment_resultMessage))

        a.onBackPressed()
        // A 0935 number with no operator picked by hand reaches the SDK, and cancelling there
        // shows the payment error message.
        chargeUpTo(a, "09351234567", null, 0, 0)
        shadowOf(a).receiveResult(payment(a), Activity.RESULT_CANCELED, null)
        settle()
        assertEquals("خطا در پرداخت", a.text(ViewIds.charge_payment_resultMessage))
    }

    @Test // a typed amount within the operator's range is charged, and a changed one is charged anew
    fun chargeManualAmountIsChargedAsTyped() {
        login("09121100011")
        val a = open("2")
        // Each round types an amount, pays, checks the price shown (100,000 and then 50,000 toman)
        // and goes back to the form. The second price shows that the changed amount was charged,
        // not the first one.
        for ((manual, price) in listOf("100000" to "۱۰۰٬۰۰۰ تومان", "50000" to "۵۰٬۰۰۰ تومان")) {
            chargeUpTo(a, "09211234567", null, 0, 1, manual)
            shadowOf(a).receiveResult(payment(a), 3, paidData)
            settle()
            assertEquals(price, a.text(ViewIds.charge_payment_price))
            a.onBackPressed()
        }
    }

    @Test
    fun internetPackageTestPaidShowsResult() {
        login("09121100008")
        val a = open("3")
        // The package screen starts on the number page. After done, its list shows the first
        // duration group.
        a.findViewById<EditText>(ViewIds.cardCharge_et_number).setText("09121234567")
        a.findViewById<View>(ViewIds.selectOperator_done_button).performClick()
        settle()
        val list = a.findViewById<RecyclerView>(R.id.internetPacks_recycler).layoutNow()
        assertEquals(1, list.adapter!!.itemCount) // first duration group: one daily package
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        settle()
        shadowOf(a).receiveResult(payment(a), 3, paidData)
        settle()
        assertEquals(a.getString(R.string.card_charge_payment_success), a.text(ViewIds.charge_payment_resultMessage))
        assertEquals("۱ گیگ یک روزه", a.text(ViewIds.charge_payment_cardHeaderTitle))
        // A package result shows a 12-digit pin with no dial code around it.
        assertTrue(a.text(ViewIds.charge_payment_pin).matches(Regex("""\d{12}""")))
        assertEquals("۵٬۴۵۰ تومان", a.text(ViewIds.charge_payment_price))
    }
}
