/*
 * Books a flight for a chosen search result. The screen reads the Step1Request and the
 * SearchResult from its intent and asks for a captcha as soon as it opens. Passengers are built in
 * a dialog and kept in the adapter, which is the list that step 2 sends. captchaId is the state
 * shared by the two calls: loadCaptcha sets it and submitPassengers reads it. A submit without a
 * captcha only requests one, so a captcha must have loaded before a booking can be sent.
 */
package iran.tikapp.tik.ui.activities

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.util.Base64
import android.view.View
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import app.config.auth.NetworkClient
import app.network.RequestExecutor
import app.ui.changeFont
import com.bumptech.glide.Glide
import com.google.gson.Gson
import iran.tikapp.tik.R
import iran.tikapp.tik.ViewIds
import iran.tikapp.tik.models.airplanTicketModels.Gender
import iran.tikapp.tik.models.airplanTicketModels.Nationality
import iran.tikapp.tik.models.airplanTicketModels.Passenger
import iran.tikapp.tik.models.airplanTicketModels.PassengerType
import iran.tikapp.tik.models.airplanTicketModels.SearchResult
import iran.tikapp.tik.models.airplanTicketModels.Step1
import iran.tikapp.tik.models.airplanTicketModels.Step1Request
import iran.tikapp.tik.models.airplanTicketModels.Step2Request
import iran.tikapp.tik.services.api.AirplaneTicketService
import iran.tikapp.tik.ui.adapters.AirplanePassengersAdapter
import iran.tikapp.tik.util.errorToast
import iran.tikapp.tik.util.showLoadingDialog
import iran.tikapp.tik.util.warnToast
import kotlin.jvm.internal.Ref
import java.util.Locale

/**
 * Passengers step of the ticket purchase: Step1 (AirplaneTicket/step1) gives the captcha, the
 * user adds the passengers and contact data, and Step2 (AirplaneTicket/step2) books the ticket,
 * whose result is shown by AirplaneTicketInfoCheckActivity for payment.
 */
class AirplaneTicketInfoActivity : BaseActivity() {
    companion object {
        /**
         * Both keys must match between newIntent and onCreate; onCreate reads the request back
         * with Gson and the result as a Serializable.
         */
        private const val EXTRA_REQUEST = "request"
        private const val EXTRA_RESULT = "result"

        /**
         * The Step1Request travels as JSON under "request", the chosen flight as a Serializable
         * under "result".
         */
        fun newIntent(context: Context, request: Step1Request, result: SearchResult): Intent {
            val intent = Intent(context, AirplaneTicketInfoActivity::class.java)
            intent.putExtra(EXTRA_REQUEST, Gson().toJson(request))
            intent.putExtra(EXTRA_RESULT, result)
            return intent
        }
    }

    /**
     * Sent unchanged with every loadCaptcha, so each refresh asks step 1 again for the same
     * flight.
     */
    private lateinit var step1Request: Step1Request
    private lateinit var searchResult: SearchResult
    /**
     * Holds the passengers shown in the list; submitPassengers sends a copy of its items, and the
     * dialog and the row icons edit them in place.
     */
    private val adapter = AirplanePassengersAdapter()
    /**
     * Set by each successful step1; a captcha is good for one step2 only.
     */
    private var captchaId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_airplane_ticket_info)
        setSupportActionBar(findViewById<Toolbar>(ViewIds.toolbar))
        supportActionBar?.title = ""
        // The JSON written by newIntent is parsed back with a type token.
        step1Request = Gson().fromJson(intent.getStringExtra(EXTRA_REQUEST), Step1RequestTypeToken().type)
        // The cast fails when the extra is absent, so this screen expects to be started through
        // newIntent.
        searchResult = intent.getSerializableExtra(EXTRA_RESULT) as SearchResult

        findViewById<TextView>(ViewIds.tv_toolbar_text).text =
            searchResult.cityNameFrom + " به " + searchResult.cityNameTo
        findViewById<TextView>(ViewIds.tv_toolbar_date).text =
            searchResult.datep + " - " + searchResult.departure
        findViewById<RecyclerView>(ViewIds.rv_passengers).adapter = adapter
        findViewById<View>(ViewIds.tv_add_person).setOnClickListener {
            // Position -1 tells showPassengerDialog to add a passenger rather than replace one.
            showPassengerDialog(-1, null)
        }
        findViewById<View>(ViewIds.refreshCaptcha).setOnClickListener {
            loadCaptcha()
        }
        findViewById<View>(ViewIds.btn_next).setOnClickListener {
            submitPassengers()
        }
        changeFont(findViewById<View>(ViewIds.root_view))
        // Requesting the captcha on open means captchaId is usually set before the user reaches
        // the next button.
        loadCaptcha()
    }

    /**
     * Called by the remove icon of a passenger row.
     */
    fun removeItem(position: Int) {
        // The adapter's list shrinks first, so itemCount already excludes the removed row. For
        // example, removing position 1 of 4 rebinds positions 1 and 2.
        adapter.removeItem(position)
        // Rows bind their position, so the rows after the removed one are bound again.
        adapter.notifyItemRangeChanged(position, adapter.itemCount - position)
    }

    /**
     * Called by the edit icon of a passenger row.
     */
    fun editItem(position: Int, passenger: Passenger) {
        showPassengerDialog(position, passenger)
    }

    private fun loadCaptcha() {
        // The dialog is cancelable; the listener set at the end of this method cancels the call
        // when the user backs out.
        val dialog = showLoadingDialog(isCancelable = true)
        val call = NetworkClient.getRetrofit(this, null).create(AirplaneTicketService::class.java)
            .submitStep1(step1Request)
        RequestExecutor.execute(
            call,
            {
                val data = it.data
                if (it.isSuccess && data != null) {
                    // Any earlier answer belonged to the old captcha, so the input is cleared
                    // along with replacing the id.
                    captchaId = data.captchaID
                    findViewById<EditText>(ViewIds.tv_captcha).setText("")
                    showCaptcha(data)
                } else {
                    errorToast(this, "خطا در سرور")
                }
            },
            {
                // Cancelling the call also ends in this failure callback, and in that case no
                // toast is shown.
                if (!call.isCanceled) errorToast(this, "خطا در ارتباط با سرور")
            },
            Step1ResponseCallback(dialog)
        )
        // With a null dialog no listener is set, and the request cannot be cancelled from the UI.
        dialog?.setOnCancelListener { call.cancel() }
    }

    /**
     * The captcha comes as Base64 image data (plain or as a data URI) or else as a link.
     */
    private fun showCaptcha(step1: Step1) {
        val imageView = findViewById<ImageView>(ViewIds.iv_captcha)
        val base64 = step1.base64
        if (!base64.isNullOrEmpty()) {
            // substringAfter returns the whole string when there is no comma.
            // "data:image/png;base64,QUJD" gives "QUJD", and a plain "QUJD" stays as it is.
            val bytes = Base64.decode(base64.substringAfter(","), Base64.DEFAULT)
            // BitmapFactory returns null for bytes it cannot decode, which leaves the image view
            // empty.
            imageView.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.size))
        } else if (!step1.link.isNullOrEmpty()) {
            Glide.with(imageView).load(step1.link).into(imageView)
        }
    }

    private fun submitPassengers() {
        val passengers = adapter.getItemList()
        val phone = findViewById<EditText>(ViewIds.et_tell).text.toString()
        val email = findViewById<EditText>(ViewIds.et_email).text.toString()
        val captcha = findViewById<EditText>(ViewIds.tv_captcha).text.toString()
        // Copying the field to a local lets the null check below hold for the request built later.
        val id = captchaId
        // With no captcha yet, for example after a failed first load, this only fetches one; the
        // user must press next again.
        if (id == null) {
            loadCaptcha()
            return
        }
        // Email is optional; passengers, phone and the captcha answer are required.
        if (passengers.isEmpty() || phone.isEmpty() || captcha.isEmpty()) {
            warnToast(this, "مقادیر را وارد کنید")
            return
        }
        // The passenger count sent is the size of the same list that follows, so the two always
        // agree.
        val request = Step2Request(
            id,
            captcha,
            searchResult.from,
            searchResult.to,
            searchResult.departure,
            searchResult.flightNumber,
            searchResult.`class`,
            searchResult.airline,
            phone,
            email,
            passengers.size,
            searchResult.bTypeE,
            ArrayList(passengers)
        )
        val dialog = showLoadingDialog(isCancelable = true)
        val call = NetworkClient.getRetrofit(this, null).create(AirplaneTicketService::class.java)
            .submitStep2(request)
        RequestExecutor.execute(
            call,
            {
                val data = it.data
                if (it.isSuccess && data != null) {
                    // finish keeps the back button from returning to a booking whose captcha is
                    // already spent.
                    startActivity(AirplaneTicketInfoCheckActivity.createIntent(this, data))
                    finish()
                } else {
                    // The server's own message is preferred, with a generic server error when it
                    // sends none.
                    errorToast(this, it.statusMessage ?: "خطا در سرور")
                    // The captcha was used by this request, so a new one is needed for the retry.
                    loadCaptcha()
                }
            },
            {
                if (!call.isCanceled) errorToast(this, "خطا در ارتباط با سرور")
            },
            Step2ResponseCallback(dialog)
        )
        dialog?.setOnCancelListener { call.cancel() }
    }

    /**
     * Adds a passenger (position -1) or replaces the one at [position]. The dialog stays open
     * until the required fields are filled.
     */
    private fun showPassengerDialog(position: Int, passenger: Passenger?) {
        // A null positive listener is replaced at the getButton call below. That listener decides
        // whether to dismiss, because the builder's default would close the dialog on any click.
        val dialog = AlertDialog.Builder(this)
            .setView(R.layout.dialog_airplane_passenger)
            .setPositiveButton(R.string.ticket_save, null)
            .setNegativeButton(R.string.ticket_cancel, null)
            .create()
        // show must come first; getButton and the view lookups below only find views once the
        // dialog has been shown.
        dialog.show()

        // The spinner lists the Persian country names in the same order as these ISO codes, so a
        // spinner position indexes straight into this array.
        val countries = Locale.getISOCountries()
        val persian = Locale("fa")
        val nationalitySpinner = dialog.findViewById<Spinner>(R.id.sp_nationality)!!
        nationalitySpinner.adapter = ArrayAdapter(
            this,
            android.R.layout.simple_spinner_dropdown_item,
            countries.map { Locale("", it).getDisplayCountry(persian) }
        )
        val typeSpinner = dialog.findViewById<Spinner>(R.id.sp_type)!!
        typeSpinner.adapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, PassengerType.values())
        val genderSpinner = dialog.findViewById<Spinner>(R.id.sp_gender)!!
        genderSpinner.adapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, Gender.values())
        val firstName = dialog.findViewById<EditText>(R.id.tv_fa_name)!!
        val lastName = dialog.findViewById<EditText>(R.id.tv_fa_name_last_et)!!
        val firstNameE = dialog.findViewById<EditText>(R.id.tv_en_name_et)!!
        val lastNameE = dialog.findViewById<EditText>(R.id.tv_en_name_last_et)!!
        val birthday = dialog.findViewById<EditText>(R.id.et_birthday)!!
        val meliCode = dialog.findViewById<EditText>(R.id.tv_code_melli_et)!!
        val passNumber = dialog.findViewById<EditText>(R.id.tv_passport)!!
        val exPass = dialog.findViewById<EditText>(R.id.tv_passport_expire_date)!!

        // A mutable holder shared with the radio group's listener; the save click reads it at
        // click time rather than when the dialog opens.
        val nationality = Ref.ObjectRef<Nationality>()
        nationality.element = Nationality.Iranian
        val nationalityGroup = dialog.findViewById<RadioGroup>(R.id.rg_nationality)!!
        nationalityGroup.setOnCheckedChangeListener(NationalityCheckedListener(nationality, dialog))

        if (passenger == null) {
            nationalityGroup.check(R.id.rb_iran)
        } else {
            // The type and gender spinners are filled from values(), so an ordinal is also the
            // spinner position.
            typeSpinner.setSelection(passenger.PType.ordinal)
            genderSpinner.setSelection(passenger.PGender.ordinal)
            firstName.setText(passenger.FirstName)
            lastName.setText(passenger.LastName)
            firstNameE.setText(passenger.FirstNameE)
            lastNameE.setText(passenger.LastNameE)
            birthday.setText(passenger.Birthday)
            meliCode.setText(passenger.MeliCode)
            passNumber.setText(passenger.PassNumber)
            exPass.setText(passenger.ExPass)
            // indexOf gives -1 for a code not in the list, such as an empty one stored for an
            // Iranian passenger; coerceAtLeast(0) then selects the first country.
            nationalitySpinner.setSelection(countries.indexOf(passenger.NationalityId).coerceAtLeast(0))
            nationalityGroup.check(if (passenger.Nationality == Nationality.Iranian) R.id.rb_iran else R.id.rb_tabe)
        }

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
            val iranian = nationality.element == Nationality.Iranian
            // The five name and birth fields are always required. An Iranian also needs the
            // national code; anyone else needs the passport number and its expiry.
            val fields = arrayListOf(firstName, lastName, firstNameE, lastNameE, birthday)
            fields.addAll(if (iranian) listOf(meliCode) else listOf(passNumber, exPass))
            if (fields.any { it.text.toString().isEmpty() }) {
                warnToast(this, "مقادیر را وارد کنید")
                return@setOnClickListener
            }
            val item = Passenger(
                genderSpinner.selectedItem as Gender,
                typeSpinner.selectedItem as PassengerType,
                firstName.text.toString(),
                lastName.text.toString(),
                firstNameE.text.toString(),
                lastNameE.text.toString(),
                birthday.text.toString(),
                nationality.element,
                if (iranian) "" else countries[nationalitySpinner.selectedItemPosition],
                if (iranian) "" else passNumber.text.toString(),
                if (iranian) "" else exPass.text.toString(),
                if (iranian) meliCode.text.toString() else ""
            )
            // A negative position appends a passenger; any other position replaces that row and
            // rebinds only it.
            if (position < 0) {
                adapter.addItem(item)
            } else {
                adapter.items[position] = item
                adapter.notifyItemChanged(position)
            }
            dialog.dismiss()
        }
        // The dialog's decor view exists only after show, so the font is applied at the end.
        changeFont(dialog.window!!.decorView)
    }
}
