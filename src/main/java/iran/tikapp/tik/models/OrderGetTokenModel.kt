/*
 * Holds token, orderId, status, message and expireDate kept as a string, each nullable.
 */
package iran.tikapp.tik.models

data class OrderGetTokenModel(
    val token: String?,
    val orderId: Int?,
    val expireDate: String?,
    val status: Int?,
    val message: String?
)
