/*
 * Groups products under a name; each product prints as its title alone, which is what string
 * conversion shows.
 */
package iran.tikapp.tik.models.chargeModels

data class ChargeResponseData(
        val name: String,
        val products: List<Product>
) {
    data class Product(
            val price: Int,
            val id: Int,
            val title: String,
            val isCustom: Boolean = false
    ) {
        override fun toString(): String {
            return title;
        }
    }
}
