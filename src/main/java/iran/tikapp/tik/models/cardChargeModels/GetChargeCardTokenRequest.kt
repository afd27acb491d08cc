/*
 * Carries a phone number and card id, both non-null, as one value.
 */
package iran.tikapp.tik.models.cardChargeModels

data class GetChargeCardTokenRequest(
        val phoneNumber: String,
        val cardId: String
) {
}
