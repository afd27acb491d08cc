/*
 * Mutable token, done flag and payment fields, each null until assigned.
 */
package iran.tikapp.tik.models.billModels

data class InQueryRequest(
    var Token: String? = null,
    var Done: Boolean? = null,
    var PayInfo: String? = null,
    var PayData: String? = null
)
