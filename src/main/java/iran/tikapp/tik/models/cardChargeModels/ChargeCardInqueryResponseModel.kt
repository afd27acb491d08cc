/*
 * Groups eight non-null values, two of them integers, into one immutable value with equality and
 * copy.
 */
package iran.tikapp.tik.models.cardChargeModels

data class ChargeCardInqueryResponseModel(
        val rrn: String,
        val amount: Int,
        val cardName: String,
        val pin: String,
        val serial: String,
        val ussdCode: String,
        val operator: Int,
        val expDate: String
)
