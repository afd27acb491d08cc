/*
 * Pairs a title with a string id, both non-null and read-only.
 */
package iran.tikapp.tik.models.cardChargeModels

data class ChargeCardModel (
        val title: String,
        val id: String
) {
}
