/*
 * Only phoneNumber is required; countryCode, referrer and client fall back to defaults.
 */
package iran.tikapp.tik.models.accountModels

data class RegisterVm (
    val phoneNumber:String,
    val countryCode:String = "+98",
    val referrer:String? = null,
    val client:Int = 1
    )
