/*
 * Mutable holder whose four nullable fields all start null and can be set later.
 */
package iran.tikapp.tik.models.airplanTicketModels

data class Step3Request(
    var Token: String?=null,
    var PayInfo: String?=null,
    var PayData: String?=null,
    var Id: String?=null
)
