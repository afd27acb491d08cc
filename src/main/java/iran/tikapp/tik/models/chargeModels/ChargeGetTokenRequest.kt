/*
 * Bundles a phone number, an operator, a type, an amount and a card id into one immutable value,
 * and any of them may be null.
 */
package iran.tikapp.tik.models.chargeModels

data class ChargeGetTokenRequest(val phoneNumber: String?, val operator: Int?, val type: Int?, val amount: Int?,val cardId:String?)
