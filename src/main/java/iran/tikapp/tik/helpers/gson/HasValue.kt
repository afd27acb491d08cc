/*
 * Declares the string an enum constant is written as in JSON.
 */
package iran.tikapp.tik.helpers.gson

interface HasValue {
    val value: String
}
