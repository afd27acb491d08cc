/*
 * Carries an rrn, a phone number as text and an integer amount together.
 */
package iran.tikapp.tik.models.chargeModels

data class Inquery(val rrn: Long, val phoneNumber: String, val amount: Int)
