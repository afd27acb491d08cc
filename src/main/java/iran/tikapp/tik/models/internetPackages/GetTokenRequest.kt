/*
 * Holds a nullable phone number, operator, package id and amount for a token request.
 */
package iran.tikapp.tik.models.internetPackages

data class GetTokenRequest(
    var phoneNumber: String?,
    var operator: Int?,
    var packageId: Int?,
    var amount: Int?
)
