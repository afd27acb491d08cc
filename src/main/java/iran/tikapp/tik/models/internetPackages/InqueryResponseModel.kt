/*
 * Holds an inquiry result: rrn, phone, package name, amount text and operator; only responseStatus
 * can be reassigned.
 */
package iran.tikapp.tik.models.internetPackages

data class InqueryResponseModel(
    val rrn: Long?,
    val phoneNumber: String?,
    val packageName: String?,
    val amount: String?,
    val operator: Int?,
    var responseStatus: Int?
)
