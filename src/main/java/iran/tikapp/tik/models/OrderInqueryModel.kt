/*
 * Wraps a single nullable rrn string, so equality compares only that value.
 */
package iran.tikapp.tik.models

data class OrderInqueryModel(
    val rrn: String?
)
