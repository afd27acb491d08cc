/*
 * Pairs a title with an id; toString returns the title, or a fixed placeholder text when the title
 * is null.
 */
package iran.tikapp.tik.models.chargeModels

data class ChargeReadCardModel(val title: String?, val id: String?) {
    override fun toString(): String {
        return title ?: "نامشخص"
    }
}
