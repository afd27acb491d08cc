/*
 * Holds a nullable token, order id, expiry, status and message, and destructuring follows this
 * order.
 */
package iran.tikapp.tik.models

data class GetTokenResponseModel(
    val token: String?,
    val orderId: Int?,
    val expireDate: String?,
    val status: Int?,
    val message: String?
)
