/*
 * Reads text from form views, and sets or clears their errors, without the caller checking the
 * view type. Views of other types give an empty string or are left unchanged.
 */
package co.ixdara.kroid.extentions

import com.google.android.material.textfield.TextInputLayout
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import com.google.gson.Gson

fun View.valueAsString(): String {
    if (this is EditText) return this.text.toString()

    // With no inner EditText, the null text becomes "null" rather than an empty string.
    if (this is TextInputLayout) return this.editText?.text.toString()

    // A Spinner yields its selected item as JSON, e.g. "\"Red\"" for a String item, or "null" when
    // nothing is selected.
    if (this is Spinner) return Gson().toJson(this.selectedItem)

    return String()
}

fun View.isEditText(): Boolean {
    return this is EditText || this is TextInputLayout
}

fun View.setError(messsage: String) {
    if (this is TextInputLayout) {
        this.isErrorEnabled = true
        this.error = messsage
    }
}

fun View.removeError() {
    if (this is TextInputLayout) {
        // Only the message is cleared, and isErrorEnabled stays as setError left it.
        this.error = ""
    }
}
