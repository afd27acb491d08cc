/*
 * Carries user name and name values; photo is mutable and defaults to null.
 */
package iran.tikapp.tik.models.accountModels

data class UpdateUserRequest(
    val userName:String?,
    val name:String?,
    var photo:String?=null
)
