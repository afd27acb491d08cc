/*
 * Records one failing validator with its view and title for reporting.
 */
package co.ixdara.kroid.form

import android.view.View

data class ValidatorResult(val view: View, val title: String, val validator: Validator)
