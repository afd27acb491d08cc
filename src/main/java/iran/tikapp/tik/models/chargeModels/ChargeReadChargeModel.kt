/*
 * Pairs a title with an integer amount; toString returns the title, or a fixed placeholder text
 * when the title is null.
 */
package iran.tikapp.tik.models.chargeModels

data class ChargeReadChargeModel(val title: String?, val amount: Int?) {
    override fun toString(): String {
        return title ?: "نامشخص"
    }
}
