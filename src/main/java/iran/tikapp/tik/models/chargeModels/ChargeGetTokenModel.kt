/*
 * Holds a token result with an order id, an expiry date, a status and a message, each of them
 * nullable.
 */
package iran.tikapp.tik.models.chargeModels

data class ChargeGetTokenModel(
    val token: String?,
    val orderId: Int?,
    val expireDate: String?,
    val status: Int?,
    val message: String?
)
