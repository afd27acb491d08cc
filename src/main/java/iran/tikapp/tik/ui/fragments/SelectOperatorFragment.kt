/*
 * Lets the user type or pick a phone number, choose one of four operators, and pass both to a
 * registered listener. onViewCreated wires every view. It reads the account number from a
 * Gson-parsed profile in shared preferences, and its contacts button starts a phone picker whose
 * result onActivityResult writes back into the text field. Each text change guesses the operator
 * from the number's prefix. Both typed and tapped choices go through onOperatorSelect, which
 * stores the ID and shows the matching tick. The done button calls the listener only once an
 * operator is set and the number has 11 characters.
 */
package iran.tikapp.tik.ui.fragments

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.ContactsContract
import android.support.v4.app.Fragment
import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.CardView
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import co.ixdara.kroid.storage.KSharedPrefRaw
import co.ixdara.kroid.ui.changeFont

import com.google.gson.Gson

import iran.tikapp.tik.R
import iran.tikapp.tik.helpers.Constants
import iran.tikapp.tik.helpers.errorToast
import iran.tikapp.tik.helpers.filterPhoneNumber
import iran.tikapp.tik.helpers.warnToast
import iran.tikapp.tik.models.accountModels.LoginResponseModel
import iran.tikapp.tik.ui.activities.ChargeActivity
import iran.tikapp.tik.ui.widgets.FButtonCompat

/**
 * A simple [Fragment] subclass.
 * Use the [SelectOperatorFragment.newInstance] factory method to
 * create an instance of this fragment.
 *
 */
class SelectOperatorFragment : Fragment() {

    private lateinit var etPhoneNumber: EditText

    /**
     * Set only in onTextChanged. Because setText also fires the watcher, numbers filled in by the
     * buttons or the contact picker land here too.
     */
    private var phoneNumber: String? = null
    private var accountPhoneNumber: String? = null

    /**
     * Operator ID from 1 to 4, matching both the card buttons and getOperatorFromNumber; -1 means
     * none, which the done button rejects with a warning.
     */
    private var selectedOperator: Int = -1

    /**
     * Stays null until setOnOperatorSelectedListener is called, and until then the done button
     * does nothing on valid input.
     */
    private var onOperatorSelect: OnOperatorSelect? = null


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_choose_operator, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.apply {
            changeFont(findViewById(R.id.root_view))
            val loginUser = KSharedPrefRaw(requireActivity())

            val loginModel = Gson().fromJson(loginUser.prefs.getString(Constants.PEOFILE_PREFS_KEY, ""), LoginResponseModel::class.java)

            // Kept so the own-number button can copy it into the text field.
            accountPhoneNumber = loginModel.phoneNumber
            etPhoneNumber = findViewById(R.id.cardCharge_et_number)

            // Comes from newInstance; when it is absent, the layout's own title text stays.
            val fragTitle = arguments?.getString(TITLE_KEY)

            if (fragTitle != null)
                findViewById<TextView>(R.id.selectOperator_title).text = fragTitle

            findViewById<AppCompatImageView>(R.id.cardCharge_number)
                    .setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            etPhoneNumber.setText(accountPhoneNumber)
                        }
                    })

            findViewById<AppCompatImageView>(R.id.cardCharge_contacts).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {

                    //----- Make intent to choose phone number from contacts

                    val contactPicker = Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI)
                    // Set result handler request code
                    try {
                        // The result returns to this fragment's onActivityResult because the
                        // fragment starts the picker. A launch failure, such as no app handling
                        // the intent, shows an error toast instead.
                        startActivityForResult(contactPicker, ChargeActivity.CONTACT_REQUEST_CODE)
                    } catch (e: Exception) {
                        activity?.let { errorToast(it, "خطا!") }

                    }
                }

            })

            etPhoneNumber.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(p0: Editable?) {


                }

                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                }

                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                    phoneNumber = p0.toString()

                    // Re-detects the operator on every keystroke, overriding any tapped choice.
                    // Example: once "0912" is typed this yields 1, but fewer than four digits or
                    // an unknown prefix give -1, which clears all ticks.
                    onOperatorSelect(this@apply, getOperatorFromNumber(phoneNumber))

                }

            })

            // These IDs match the prefix groups in getOperatorFromNumber.
            findViewById<CardView>(R.id.btn_irancell).setOnClickListener { onOperatorSelect(this, 2) }

            findViewById<CardView>(R.id.btn_hamrah).setOnClickListener { onOperatorSelect(this, 1) }

            findViewById<CardView>(R.id.btn_rightell).setOnClickListener { onOperatorSelect(this, 3) }

            findViewById<CardView>(R.id.btn_talia).setOnClickListener { onOperatorSelect(this, 4) }

            findViewById<FButtonCompat>(R.id.selectOperator_done_button).setOnClickListener {
                if (selectedOperator < 0) {
                    warnToast(requireActivity(), "اپراتور را انتخاب کنید")
                    return@setOnClickListener
                }
                // Only the length is checked, not the digits. A field that was never edited leaves
                // phoneNumber null, so the comparison is false and the warning shows.
                if (phoneNumber?.length == 11)
                    onOperatorSelect?.onOperatorSelected(phoneNumber!!, selectedOperator)
                else
                    warnToast(requireActivity(), "شماره تلفن را به دقت وارد کنید")
            }
        }
    }

    /**
     * Shows exactly one tick for IDs 1 to 4. Any other ID, such as -1, hides all four ticks and
     * leaves the done button refusing.
     */
    private fun onOperatorSelect(view: View, operatorId: Int) {
        selectedOperator = operatorId
        with(view) {
            findViewById<AppCompatImageView>(R.id.hamrah_tick).visibility = if (operatorId == 1) View.VISIBLE else View.GONE
            findViewById<AppCompatImageView>(R.id.irancell_tick).visibility = if (operatorId == 2) View.VISIBLE else View.GONE
            findViewById<AppCompatImageView>(R.id.rightell_tick).visibility = if (operatorId == 3) View.VISIBLE else View.GONE
            findViewById<AppCompatImageView>(R.id.talia_tick).visibility = if (operatorId == 4) View.VISIBLE else View.GONE
        }
    }

    /**
     * Checks four prefix groups in the order 1, 2, 3, 4 and returns the ID of the first match;
     * null, short input or no match give -1. Example: "09351234567" misses every prefix of group
     * 1, matches "0935" in group 2, and returns 2. Prefixes are compared as raw text, so a number
     * written with a leading +98 returns -1.
     */
    fun getOperatorFromNumber(number: String?): Int {
        if (number == null)
            return -1
        val hamrah = arrayOf("0910", "0911", "0912",
                "0913", "0914", "0915",
                "0916", "0917", "0918",
                "0919", "0990")
        for (prefix in hamrah) {
            if (number.startsWith(prefix))
                return 1
        }

        val irancell = arrayOf("0930", "0933", "0935",
                "0936", "0937", "0938",
                "0939", "0901", "0902",
                "0903")

        for (prefix in irancell) {
            if (number.startsWith(prefix))
                return 2
        }

        val rightel = arrayOf("0920", "0921", "0931")
        for (prefix in rightel) {
            if (number.startsWith(prefix))
                return 3
        }

        val taliya = arrayOf("0932", "0934")

        for (prefix in taliya) {
            if (number.startsWith(prefix))
                return 4
        }
        return -1
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (ChargeActivity.CONTACT_REQUEST_CODE == ChargeActivity.CONTACT_REQUEST_CODE && resultCode == Activity.RESULT_OK) {

            if (data != null) {

                try {
                    // ------ get Uri to Android database
                    val uri: Uri? = data.data

                    uri?.let {
                        // ------ the ContentResolver will return a cursor to stored contact data
                        val c = activity!!.contentResolver.query(
                                uri, null, null, null, null)

                        // moveToFirst is false for an empty result, so nothing is written, and
                        // only the first row's number column is read.
                        if (c != null && c.moveToFirst()) {
                            // ------ retrieve data (mobile number)
                            val temp = c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)
                            Log.i("$tag contact", c.getString(temp).filterPhoneNumber())
                            // setText fires the watcher, so the picked number also updates
                            // phoneNumber and the detected operator tick.
                            etPhoneNumber.setText(c.getString(temp).filterPhoneNumber())
                            c.close()
                        }
                    }

                } catch (e: Exception) {
                    // Any exception from the query or the column read ends here with a toast and a
                    // printed stack trace.
                    errorToast(requireActivity(), "خطایی رخ داده")
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * The host implements this to receive the confirmed number and an operator ID from 1 to 4.
     */
    interface OnOperatorSelect {
        fun onOperatorSelected(phoneNumber: String, operatorId: Int)
    }

    fun setOnOperatorSelectedListener(onOperatorSelect: OnOperatorSelect) {
        this.onOperatorSelect = onOperatorSelect
    }

    companion object {

        var title: String? = null

        val TITLE_KEY = "_title"

        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         *
         * @return A new instance of fragment SelectOperatorFragment.
         */
        fun newInstance(title: String? = null): SelectOperatorFragment {

            // The title travels in the arguments bundle so onViewCreated can read it under
            // TITLE_KEY. A null title is stored as null and keeps the layout's default.
            val fragment = SelectOperatorFragment()
            val args = Bundle()
            args.putString(TITLE_KEY, title)
            fragment.arguments = args
            return fragment
        }
    }

}
