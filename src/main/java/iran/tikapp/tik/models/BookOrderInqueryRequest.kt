/*
 * Groups a token with PayInfo and PayData strings, all of them immutable and nullable.
 */
package iran.tikapp.tik.models

data class BookOrderInqueryRequest(
    val token: String?,
    val PayInfo: String?,
    val PayData: String?
)
