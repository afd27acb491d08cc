/*
 * Wraps a single nullable rrn string, so equality and hashCode depend on that value alone.
 */
package iran.tikapp.tik.models

data class BookOrderInqueryModel(
    val rrn: String?
)
