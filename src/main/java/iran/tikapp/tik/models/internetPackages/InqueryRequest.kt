/*
 * Holds a token, a request id and two payment strings, each null unless set.
 */
package iran.tikapp.tik.models.internetPackages

data class InqueryRequest(
    var token: String? = null,
    var requestId: String? = null,
    var PayInfo: String? = null,
    var PayData: String? = null
)
