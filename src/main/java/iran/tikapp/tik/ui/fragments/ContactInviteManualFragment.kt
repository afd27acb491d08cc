/*
 * Holds a manual invite form with name and phone fields. Each text change in either field asks the
 * hosting InviteActivity to refresh its send button. getData returns the current field values as a
 * Contact for the caller.
 */
package iran.tikapp.tik.ui.fragments

import android.os.Bundle
import com.google.android.material.textfield.TextInputLayout
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import co.ixdara.kroid.ui.KFragment
import iran.tikapp.tik.R
import iran.tikapp.tik.models.Contact
import iran.tikapp.tik.ui.activities.InviteActivity

class ContactInviteManualFragment : KFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_invite_manual, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val textWatcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Because of the safe cast, nothing happens when the fragment sits in any other
            // activity.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                (activity as? InviteActivity)?.updateManualSendButton()
            }
        }

        requireView()
                .findViewById<TextInputLayout>(R.id.et_tell)
                .editText
                ?.addTextChangedListener(textWatcher)

        requireView()
                .findViewById<TextInputLayout>(R.id.et_name)
                .editText
                ?.addTextChangedListener(textWatcher)
    }

    /**
     * Reads the fields live instead of caching them, so the view must exist: before onCreateView
     * or after the view is destroyed, requireView throws. If a TextInputLayout has no EditText,
     * that value becomes the string "null".
     */
    fun getData(): Contact {
        val fullName = requireView()
                .findViewById<TextInputLayout>(R.id.et_name)
                .editText?.text.toString()

        val mobileNumber = requireView()
                .findViewById<TextInputLayout>(R.id.et_tell)
                .editText?.text.toString()

        return Contact(fullName, mobileNumber)
    }
}
