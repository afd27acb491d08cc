package iran.tikapp.tik.ui.widgets

import android.text.Editable
import android.text.TextWatcher

/**
 * purpose : Add a listener onto the EditText and if the mask has a character that's not marked, append it to the end of the string with the masked value.
 * While deleting, the mask is not applied.
 * usage MaskWatcher.buildCpf()
 * or MaskWatcher("##/##/##-#####")
 *
 *
 * @param mask with # as values
 */
class MaskWatcher
/**
 * @param mask with # as values
 */
(private val mask: String) : TextWatcher {
    private var isRunning = false
    private var isDeleting = false


    override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
        // More characters removed than added counts as deleting, so no mask is applied.
        isDeleting = count > after
    }

    override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {

    }

    override fun afterTextChanged(editable: Editable) {
        // append and insert fire this watcher again, and isRunning stops that nested call.
        if (isRunning || isDeleting) {
            return
        }
        isRunning = true

        val editableLength = editable.length
        if (editableLength < mask.length) {
            // With "####-##-##", "1234" becomes "1234-".
            if (mask[editableLength] != '#') {
                editable.append(mask[editableLength])
            } else if (editableLength > 0 && mask[editableLength - 1] != '#') {
                // A skipped literal is put before the last typed character: "12345" becomes
                // "1234-5".
                editable.insert(editableLength - 1, mask, editableLength - 1, editableLength)
            }
        }
        isRunning = false

    }

    companion object {

        fun buildCpf(): MaskWatcher {
            return MaskWatcher("###.###.###-##")
        }

        fun buildDate(): MaskWatcher {
            return MaskWatcher("####-##-##")
        }
    }
}
