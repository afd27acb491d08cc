/*
 * Lets the user enter or pick a phone number, choose an operator code from 1 to 4, and report the
 * pair to a registered listener. Each edit of the number field runs detectOperator, and
 * updateTicks then records the result in selectedOperator and shows the matching tick. Tapping an
 * operator button overrides that choice until the next edit. The number can be auto-filled from
 * the logged-in account stored as JSON in shared preferences, taken from a contact returned
 * through onActivityResult, or typed. The listener must be registered through
 * setOnOperatorSelectListener, or done-button taps that pass validation have no effect.
 */
package iran.tikapp.tik.fragments

import android.app.Activity
import android.content.Intent
import android.database.Cursor
import android.os.Bundle
import android.provider.ContactsContract
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import androidx.fragment.app.Fragment
import app.prefs.SharedPreferencesHelper
import app.ui.changeFont
import com.google.gson.Gson
import iran.tikapp.tik.R
import iran.tikapp.tik.ViewIds
import iran.tikapp.tik.models.accountModels.LoginResponseModel
import iran.tikapp.tik.ui.activities.ChargeActivity
import iran.tikapp.tik.util.PrefKeys
import iran.tikapp.tik.util.errorToast
import iran.tikapp.tik.util.filterPhoneNumber
import iran.tikapp.tik.util.warnToast
import kotlinx.android.synthetic.main.fragment_choose_operator.view.*

class ChooseOperatorFragment : Fragment() {

    // Set through setOnOperatorSelectListener; while it is null, the done button still validates
    // input but reports nothing.
    private var operatorListener: OnOperatorSelectListener? = null

    private lateinit var etPhoneNumber: EditText
    private var loginPhone: String? = null
    // Mirrors the text field on every change; it is null only until the first edit.
    private var selectedPhone: String? = null
    // -1 means no operator is chosen, and the done button refuses to proceed while the value is
    // negative.
    private var selectedOperator = -1
    interface OnOperatorSelectListener {
        fun onOperatorSelected(phone: String, operator: Int)
    }


    // Stores operator as the current choice and shows exactly one tick for values 1 to 4, or hides
    // all four for any other value such as -1.
    private fun updateTicks(root: View, operator: Int) {
        selectedOperator = operator
        root.findViewById<ImageView>(ViewIds.hamrah_tick).visibility = if (operator == 1) View.VISIBLE else View.GONE
        root.findViewById<ImageView>(ViewIds.irancell_tick).visibility = if (operator == 2) View.VISIBLE else View.GONE
        root.findViewById<ImageView>(ViewIds.rightell_tick).visibility = if (operator == 3) View.VISIBLE else View.GONE
        root.findViewById<ImageView>(ViewIds.talia_tick).visibility = if (operator == 4) View.VISIBLE else View.GONE
    }

    // Checks the prefix groups in order 1, 2, 3, 4 and returns the code of the first group that
    // matches. For example, "09351234567" starts with "0935" in the second group and yields 2.
    // Null, an unlisted prefix such as "0999", or a form like "+98..." yields -1.
    fun detectOperator(phone: String?): Int {
        if (phone == null)
            return -1
        val mciPrefixes = arrayOf(
                "0910", "0911", "0912", "0913", "0914", "0915",
                "0916", "0917", "0918", "0919", "0990"
        )

        val irencellPrefixes = arrayOf(
                "0930", "0933", "0935", "0936", "0937", "0938", "0939",
                "0901", "0902", "0903"
        )

        val rightelPrefixes = arrayOf(
                "0920", "0921", "0931"
        )

        val taliaPrefixes = arrayOf(
                "0932", "0934"
        )


        if (mciPrefixes.any { phone.startsWith(it) })
            return 1

        if (irencellPrefixes.any { phone.startsWith(it) })
            return 2

        if (rightelPrefixes.any { phone.startsWith(it) })
            return 3
        if (taliaPrefixes.any { phone.startsWith(it) })
            return 4


        return -1
    }

    fun setOnOperatorSelectListener(onOperatorSelect: OnOperatorSelectListener) {
        operatorListener = onOperatorSelect
    }

    // On RESULT_OK, reads the phone-number column of the contact's first row and passes it through
    // filterPhoneNumber. It then writes the number into the text field, which fires the
    // TextWatcher and so detects the operator. Any exception during the read shows an error toast.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (ChargeActivity.requestCodes.contactRequestCode == ChargeActivity.requestCodes.contactRequestCode) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null)
                    try {
                        // A result without a URI ends handling silently.
                        val contactData = data.data ?: return
                        val cursor: Cursor? = activity!!.contentResolver.query(contactData, null, null, null, null)
                        // use closes the cursor even when reading a column throws.
                        if (cursor != null) cursor.use {
                        if (cursor.moveToFirst()) {
                            val phoneIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)
                            Log.i(tag + " contact", cursor.getString(phoneIndex).filterPhoneNumber().toString())
                            etPhoneNumber.setText(cursor.getString(phoneIndex).filterPhoneNumber())
                        }
                        }
                    } catch (e: Exception) {
                        requireActivity().errorToast("خطایی رخ داده")
                        e.printStackTrace()
                    }
            }
        }
    }

    companion object {
        val titleKey = "_title"
        /**
         * The title is stored under titleKey and, if it is non-null, replaces the layout's title
         * in onViewCreated.
         */
        fun newInstance(title: String? = null): ChooseOperatorFragment {
            val fragment = ChooseOperatorFragment()
            val args = Bundle()
            args.putString(titleKey, title)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_choose_operator, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.root_view.changeFont()
        val pm = SharedPreferencesHelper(requireActivity())
        // The empty-string default makes Gson return null, so loginPhone stays null when no
        // account is stored.
        val responseModel = Gson().fromJson(pm.preferences.getString(PrefKeys.instance.accountKey, ""), LoginResponseModel::class.java)
        loginPhone = responseModel?.phoneNumber
        etPhoneNumber = view.cardCharge_et_number

        // Set title
        val title = arguments?.getString(titleKey)
        if (title != null)
            view.selectOperator_title.text = title

        // auto fill button
        view.cardCharge_number.setOnClickListener {
            etPhoneNumber.setText(loginPhone)
        }

        view.cardCharge_contacts.setOnClickListener {
            val intent = Intent(
                    Intent.ACTION_PICK,
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI
            )

            try {
                startActivityForResult(intent, ChargeActivity.requestCodes.contactRequestCode)
            } catch (e: Exception) {
                this.activity?.errorToast( "خطا!")
            }
        }

        // Every change, including setText from auto-fill or the contact picker, recomputes the
        // operator, so a change of number replaces a manual operator choice.
        etPhoneNumber.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                selectedPhone = s.toString()
                updateTicks(view, detectOperator(selectedPhone))
            }

        })

        view.btn_irancell.setOnClickListener {
            updateTicks(view, 2)
        }

        view.btn_hamrah.setOnClickListener {
            updateTicks(view, 1)
        }

        view.btn_rightell.setOnClickListener {
            updateTicks(view, 3)
        }

        view.btn_talia.setOnClickListener {
            updateTicks(view, 4)
        }

        // Checks the operator first and then the number length. Only an 11-character number such
        // as "09121234567" with a chosen operator reaches the listener.
        view.selectOperator_done_button.setOnClickListener {
            if (selectedOperator < 0) {
                requireActivity().warnToast( "اپراتور را انتخاب کنید")
            } else if (selectedPhone == null || selectedPhone?.length!! != 11){
                requireActivity().warnToast("شماره تلفن را به دقت وارد کنید")
            } else {
                operatorListener?.onOperatorSelected(selectedPhone!!, selectedOperator)
            }
        }

    }


}
