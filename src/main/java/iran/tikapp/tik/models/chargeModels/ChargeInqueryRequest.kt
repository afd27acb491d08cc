/*
 * Holds a mutable token with the PayInfo and PayData strings; each one defaults to null, so an
 * instance can be built with no arguments.
 */
package iran.tikapp.tik.models.chargeModels

data class ChargeInqueryRequest(
    var token: String? = null,
    var PayInfo: String? = null,
    var PayData: String? = null
)
