/*
 * Holds a token and two pay strings, all nullable, as one value.
 */
package iran.tikapp.tik.models.cardChargeModels

data class ChargeCardInqueryRequest(
        val token: String?,
        val PayInfo: String?,
        val PayData: String? ) {
}
