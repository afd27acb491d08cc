/*
 * Carries a book order's token, expiry, order id, status and message, and all five fields are
 * nullable.
 */
package iran.tikapp.tik.models

data class BookOrderGetTokenModel(
    val expireDate: String?,
    val message: String?,
    val orderId: Int?,
    val status: Int?,
    val token: String?
)
