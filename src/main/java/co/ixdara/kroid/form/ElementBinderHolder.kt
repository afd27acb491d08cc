/*
 * Pairs a view with an optional function that reads its model value.
 */
package co.ixdara.kroid.form

import android.view.View

data class ElementBinderHolder(val view: View, val mapper: ((View) -> Any?)?)
