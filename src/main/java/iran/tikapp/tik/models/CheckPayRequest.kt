/*
 * Only Token has to be passed, because PayData and PayInfo default to null and all three can be
 * reassigned later.
 */
package iran.tikapp.tik.models

data class CheckPayRequest(

    var Token: String?,

    var PayData: String? = null,

    var PayInfo: String? = null)
