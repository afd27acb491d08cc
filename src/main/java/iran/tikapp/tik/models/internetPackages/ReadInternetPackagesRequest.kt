/*
 * Holds an immutable, nullable operator and phone number for a package read request.
 */
package iran.tikapp.tik.models.internetPackages

data class ReadInternetPackagesRequest(
    val operator: Int?,
    val phoneNumber: String?
)
