/*
 * Holds a view's display title and the validators run against it.
 */
package co.ixdara.kroid.form

data class ElementHolder(val title: String, val validators: List<Validator>)
