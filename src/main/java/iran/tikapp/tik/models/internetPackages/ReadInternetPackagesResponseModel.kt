/*
 * Holds a package read result as a list of duration groups plus a request id.
 */
package iran.tikapp.tik.models.internetPackages

data class ReadInternetPackagesResponseModel(
    val items: ArrayList<ReadInternetPackagesItemsModel>?,
    val requestId: String?
)
