/*
 * Holds result fields such as rrn, phoneNumber, pin, serial and ussdCode, all of them nullable.
 */
package iran.tikapp.tik.models.chargeModels

data class ChargeInqueryModel(
    val rrn:Long?,
    val phoneNumber: String?,
    val operator:Int?,
    val type:Int?,
    val amount:Int?,
    val cardName: String?,
    val pin: String?,
    val serial: String?,
    val ussdCode: String?,
    val expDate: String?,
    var responseCode: Int?
)
