/*
 * Bundles a code, phone number, UserDevice and token; client defaults to 1.
 */
package iran.tikapp.tik.models.accountModels

data class VerifyVm(
        val code:String?,
        val phoneNumber:String?,
        val device:UserDevice,
        val fireBaseToken:String,
        val client:Int=1
)
