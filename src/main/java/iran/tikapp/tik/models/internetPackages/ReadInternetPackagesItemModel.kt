/*
 * Holds one package's name, price with and without VAT, id, duration, days and type.
 */
package iran.tikapp.tik.models.internetPackages

data class ReadInternetPackagesItemModel(
    val name: String?,
    val price: Int?,
    val priceWithVat: Int?,
    val id: Int?,
    val duration: String?,
    val days: Int?,
    val type: Int?
)
