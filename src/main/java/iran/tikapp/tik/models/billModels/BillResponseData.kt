/*
 * Holds a token with its expiry, a status, an order id and a message.
 */
package iran.tikapp.tik.models.billModels

data class BillResponseData(
    val token: String,
    val expireDate: String,
    val status: Int,
    val orderId: Int,
    val message: String
) {
    /**
     * Prints all five fields as name: value pairs split by pipes.
     */
    override fun toString(): String =
        "token: $token | expireDate: $expireDate | status: $status | orderId: $orderId | message: $message"
}
