/*
 * Immutable value of a name, phone number, date string and integer status, all non-null.
 */
package iran.tikapp.tik.models.accountModels

data class InviteVm(
    val name:String,
    val phoneNumber:String,
    val date:String,
    val status:Int
)
