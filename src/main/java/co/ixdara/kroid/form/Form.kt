/*
 * Checks registered views against their validators and can turn bound view values into a typed
 * model through Gson. A Builder fills two maps: one from view to title and validators, the other
 * from property name to view and value mapper. Registering a view also hands it to each validator
 * through setView and onInit. The built Form clears old errors before every check, then reports
 * failures on the views and in a toast.
 */
package co.ixdara.kroid.form

import android.util.Log
import android.view.View
import co.ixdara.kroid.extentions.removeError
import co.ixdara.kroid.extentions.valueAsString
import co.ixdara.kroid.ui.toast
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken

class Form(private val items: Map<View, ElementHolder>, val modelBinder: HashMap<String, ElementBinderHolder>) {

    // Clears previous errors and collects every failing validator
    private fun checkValidators(): ArrayList<ValidatorResult> {
        val err = arrayListOf<ValidatorResult>()
        items.forEach { entry ->
            val element = entry.key
            val mapper = entry.value
            // Every view is cleared first, so a view that now passes loses its old error without
            // showError being called.
            element.removeError()
            mapper.validators.forEach { validator ->
                if (!validator.isValid()) {
                    err.add(ValidatorResult(entry.key, mapper.title, validator))
                }
            }
        }
        return err
    }

    fun isValid() = checkValidators().size == 0

    // Maps each bound view to a JSON property and deserializes the result into TModel
    private inline fun <reified TModel : Any> getModel(): TModel {
        val mapValues = JsonObject()
        for (entry in modelBinder) {
            // A missing mapper, or one returning null, gives a JSON null for that property.
            mapValues.add(entry.key, Gson().toJsonTree(entry.value.mapper?.invoke(entry.value.view)))
        }
        val json = mapValues.toString()
        // The anonymous TypeToken subclass carries the reified TModel type, generic arguments
        // included, to Gson.
        return Gson().fromJson(json, object : TypeToken<TModel>() {}.type)
    }

    fun isValidAndShowErrors(): Boolean {
        val errValidators = checkValidators()
        errValidators.forEach {
            it.validator.showError()
        }
        if (errValidators.any()) {
            // Only one failure is toasted and logged. With the HashMap the Builder supplies,
            // "first" follows hash order, not registration order. Every failing validator still
            // shows its error on its own view.
            val firstError = errValidators.first()
            firstError.view.getContext().toast("${firstError.title}: ${firstError.validator.errMessage}")
            Log.i("Kroid", "${firstError.title}: ${firstError.validator.errMessage}")
            return false
        } else {
            return true
        }
    }

    class Builder {
        private val items = hashMapOf<View, ElementHolder>()
        private val modelBinder = hashMapOf<String, ElementBinderHolder>()


        fun setElement(view: View, title: String, vararg rules: Validator): Builder {
            val holder = ElementHolder(title, rules.toList())
            rules.forEach { validator ->
                validator.setView(view)
                validator.onInit(view)
            }
            items[view] = holder
            return this
        }

        fun setElement(view: View, vararg rules: Validator) = setElement(view, "", *rules)

        fun <TView : View> setElement(propName: String, title: String, view: TView, mapper: ((TView?) -> Any)? = null, vararg rules: Validator): Builder {
            // A mapper typed for TView is cast to accept any View; getModel calls it with this
            // same view. Without a mapper, the view's string value is used.
            modelBinder[propName] = ElementBinderHolder(view, (mapper ?: defaultBinder(view)) as (View) -> Any?)
            return setElement(view, title, *rules)
        }

        fun setElement(propName: String, view: View, vararg rules: Validator): Builder {
            modelBinder[propName] = ElementBinderHolder(view, defaultBinder(view))
            return setElement(view, *rules)
        }

        private fun defaultBinder(view: View): (View) -> Any {
            return { itemView -> itemView.valueAsString() }
        }

        fun build(): Form {
            return Form(items, modelBinder)
        }
    }
}
