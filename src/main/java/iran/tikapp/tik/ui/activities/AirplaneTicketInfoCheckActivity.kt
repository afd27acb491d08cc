/*
 * Shows a flight ticket summary and runs its payment, then submits the final booking step. The
 * ticket data arrives as a Step2Result serialized to JSON under the "request" extra, so callers
 * must build the intent with createIntent. onCreate parses that extra into step2Result and fills
 * the views. The pay button launches PaymentInitiator for result, and onActivityResult then sends
 * a Step3Request to AirplaneTicketService.submitStep3 and shows a success or failure dialog.
 * step2Result and loadingDialog are the state shared between the click handler and the result
 * callback.
 */
package iran.tikapp.tik.ui.activities

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.top.lib.mpl.view.PaymentInitiator
import app.config.auth.NetworkClient
import app.network.RequestExecutor
import app.ui.changeFont
import iran.tikapp.tik.R
import iran.tikapp.tik.ViewIds
import iran.tikapp.tik.dialog.MessageDialog
import iran.tikapp.tik.models.airplanTicketModels.Step2Result
import iran.tikapp.tik.models.airplanTicketModels.Step3Request
import iran.tikapp.tik.models.airplanTicketModels.Step3Response
import iran.tikapp.tik.models.airplanTicketModels.Step3Result
import iran.tikapp.tik.models.billModels.ChargeInqueryRequest
import iran.tikapp.tik.services.api.AirplaneTicketService
import iran.tikapp.tik.ui.adapters.AirplanePassengersVmAdapter
import iran.tikapp.tik.ui.widgets.FButtonCompat
import iran.tikapp.tik.util.errorToast
import iran.tikapp.tik.util.showLoadingDialog
import java.text.DecimalFormat

class AirplaneTicketInfoCheckActivity : BaseActivity() {
    companion object {
        /**
         * The JSON is stored under the "request" key, which onCreate reads back, so both keys must
         * stay the same.
         */
        fun createIntent(context: Context, request: Step2Result): Intent {
            val intent = Intent(context, AirplaneTicketInfoCheckActivity::class.java)
            val str = Gson().toJson(request)
            intent.putExtra("request", str)
            return intent
        }
    }

    /**
     * These empty TypeToken subclasses capture the generic type, so Gson can get it through
     * getType().
     */
    private class Step2ResultTypeToken : TypeToken<Step2Result>()
    private class ChargeInqueryTypeToken : TypeToken<ChargeInqueryRequest>()

    /**
     * Assigned in onCreate before the pay button exists, and read again in onActivityResult for
     * the token and the ticket id.
     */
    private lateinit var step2Result: Step2Result
    /**
     * Set when the pay button is clicked and dismissed when any activity result arrives.
     */
    private var loadingDialog: Dialog? = null

    private fun showPaymentSuccess(result: Step3Result) {
        val messageBuilder = MessageDialog.MessageDialogBuilder(this)
        messageBuilder.setTitle("پرداخت با موفقیت انجام شد")
        messageBuilder.setMessage("شماره بلیط: ${result.id}\n" + "شناسه پرداخت: ${result.rrn}")
        messageBuilder.addButton(1, "نمایش و دانلود بلیط")
        val messageDialog = messageBuilder.show()
        // Opens the history screen for the ticket's guid and then finishes, so going back does not
        // return to this paid ticket.
        messageDialog?.setOnButtonClick { _, _ ->
            val guid: String = result.guid!!
            startActivity(
                AirplaneTicketHistoryItemActivity.createIntent(
                    applicationContext,
                    guid
                )
            )
            finish()
        }
    }

    private fun showPaymentFailure(text: String) {
        val messageBuilder = MessageDialog.MessageDialogBuilder(this)
        messageBuilder.setTitle("پرداخت ناموفق")
        messageBuilder.setMessage(text)
        messageBuilder.addButton(1, "تایید")
        messageBuilder.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Dismissed before the request code is checked, so every result clears the spinner shown
        // by the pay button.
        loadingDialog?.dismiss()
        // Request code 1 is the payment screen started from the pay button
        if (requestCode == 1) {
            // When data is null or has no "enData" extra, this stays null and the step 3 request
            // is still sent without payment details.
            var enData: String? = null
            if ((data != null) && data.hasExtra("enData")) {
                enData = data.getStringExtra("enData")
            }
            // Only the token and the ticket id are set here; PayInfo and PayData are filled in
            // below when enData parses.
            val step3Request = Step3Request(
                step2Result.token.token,
                null,
                null,
                step2Result.tikect.ticket.id
            )
            if (enData != null) {
                val chargeInqueryRequest: ChargeInqueryRequest? =
                    Gson().fromJson(enData, ChargeInqueryTypeToken().getType())
                if (chargeInqueryRequest != null) {
                    step3Request.PayInfo = chargeInqueryRequest.PayInfo
                    step3Request.PayData = chargeInqueryRequest.PayData
                }
            }
            val dialog = showLoadingDialog()
            val service: AirplaneTicketService =
                NetworkClient.getRetrofit(this, null).create(AirplaneTicketService::class.java)
            val call = service.submitStep3(step3Request)
            // The three lambdas handle the response, a call failure and completion; the last one
            // dismisses the loading dialog in both cases.
            RequestExecutor.execute(
                call,
                {
                    val status = it.status
                    // Status 0 is the only success case. Statuses 1 and 2 get their own messages,
                    // and any other value, null included, falls to the generic server error.
                    if (status != null && status == 0) {
                        showPaymentSuccess(it.data!! as Step3Result)
                    } else {
                        val message = when (status) {
                            1 -> "پرداخت انجام شده اما صدور بلیط با مشکل مواجه شده است لطفاً با پشتیبانی تماس بگیرید\nشماره پشتیبانی: 09123456789"
                            2 -> "خطا در پرداخت!"
                            else -> "خطا در سرور"
                        }
                        showPaymentFailure(message)
                    }
                },
                {
                    // A transport failure only shows a toast and opens no dialog, so the user
                    // stays on this screen.
                    errorToast(this@AirplaneTicketInfoCheckActivity, "خطا در ارتباط با سرور")
                },
                { _, _ ->
                    dialog?.dismiss()
                }
            )
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_airplane_ticket_info_check)
        val typeToken = Step2ResultTypeToken()
        step2Result = Gson().fromJson(intent.getStringExtra("request"), typeToken.getType())
        // The "#,###" pattern groups thousands, so 1250000 is shown as "1,250,000".
        val formatter = DecimalFormat("#,###")
        val tvFlightName = findViewById<TextView>(ViewIds.tv_airplane_name)
        tvFlightName.text = step2Result.tikect.ticket.fromf + " به " + step2Result.tikect.ticket.tof
        val tvPrice = findViewById<TextView>(ViewIds.tv_price)
        // toInt() drops any fractional part of finalPrice before it is formatted.
        tvPrice.text =
            formatter.format(step2Result.tikect.ticket.finalPrice.toInt()) + " تومان"
        val tvDate = findViewById<TextView>(ViewIds.tv_date)
        tvDate.text = step2Result.tikect.ticket.dateF
        val tvTime = findViewById<TextView>(ViewIds.tv_time)
        tvTime.text = "ساعت حرکت: " + step2Result.tikect.ticket.departure
        val tvType = findViewById<TextView>(ViewIds.tv_type)
        tvType.text = "خط هوایی: " + step2Result.tikect.ticket.airline
        val tvFlightNumber = findViewById<TextView>(ViewIds.tv_flight_number)
        tvFlightNumber.text = "شماره پرواز: " + step2Result.tikect.ticket.flightNumber
        val tvPhone = findViewById<TextView>(ViewIds.tv_phone)
        // A '0' is added in front of the stored cellphoneNumber for display.
        tvPhone.text = '0' + step2Result.tikect.ticket.cellphoneNumber
        val tvEmail = findViewById<TextView>(ViewIds.tv_email)
        tvEmail.text = step2Result.tikect.ticket.email
        val adapter = AirplanePassengersVmAdapter()
        val rvPassengers = findViewById<RecyclerView>(ViewIds.rv_passengers)
        rvPassengers.adapter = adapter
        val passengers = step2Result.tikect.passengers
        // setItems takes an array, so the passenger list is copied into one.
        adapter.setItems(passengers.toTypedArray())
        val btnPay = findViewById<FButtonCompat>(ViewIds.btn_pay)
        btnPay.setOnClickListener {
            // The loading dialog stays up while the payment screen is open, and onActivityResult
            // dismisses it.
            loadingDialog = showLoadingDialog()
            val intent = Intent(this, PaymentInitiator::class.java)
            intent.putExtra("Type", "1")
            intent.putExtra("OrderID", step2Result.token.orderId)
            intent.putExtra("Token", step2Result.token.token)
            // Request code 1 must match the check in onActivityResult, or the booking is never
            // submitted.
            startActivityForResult(intent, 1)
        }
        val btnCancel = findViewById<Button>(ViewIds.btn_cancel)
        btnCancel.setOnClickListener {
            finish()
        }
        val rootView = findViewById<RelativeLayout>(ViewIds.root_view)
        // changeFont is applied to the root layout after all the texts have been set.
        changeFont(rootView)
    }
}
