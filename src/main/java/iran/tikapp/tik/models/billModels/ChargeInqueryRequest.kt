/*
 * Carries an optional token and payment fields, all defaulting to null.
 */
package iran.tikapp.tik.models.billModels

data class ChargeInqueryRequest(
    val token: String? = null,
    val PayInfo: String? = null,
    val PayData: String? = null
)
