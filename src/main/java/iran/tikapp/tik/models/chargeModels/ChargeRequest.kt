/*
 * Holds a phone number, an operator and an amount; unlike the other models here, none of its
 * fields can be null.
 */
package iran.tikapp.tik.models.chargeModels

data class ChargeRequest(val PhoneNumber: String, val Operator: Int, val Amount: Int)
