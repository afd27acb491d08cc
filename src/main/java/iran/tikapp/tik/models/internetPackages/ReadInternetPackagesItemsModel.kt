/*
 * Groups package items under one duration label; the list itself may be null.
 */
package iran.tikapp.tik.models.internetPackages

data class ReadInternetPackagesItemsModel(
    val duration: String?,
    val items: ArrayList<ReadInternetPackagesItemModel>?
)
