/*
 * Base for view checks: subclasses supply isValid and errMessage, while the Builder attaches the
 * view through setView and onInit. showError writes errMessage onto that view, and getView throws
 * until a view is set.
 */
package co.ixdara.kroid.form

import android.view.View
import co.ixdara.kroid.extentions.setError
import co.ixdara.kroid.form.rules.MaxLength
import co.ixdara.kroid.form.rules.Required

abstract class Validator {

    fun setView(view: View) {
        this._view = view
    }

    fun getView() = _view!!

    open fun showError() {
        getView().setError(errMessage)
    }

    open fun onInit(view: View) {}

    private var _view: View? = null

    abstract fun isValid(): Boolean

    abstract val errMessage: String


    companion object {
        fun maxLength(maxLength: Int): MaxLength {
            return MaxLength(maxLength)
        }

        fun required(): Required {
            return Required()
        }
    }

}
