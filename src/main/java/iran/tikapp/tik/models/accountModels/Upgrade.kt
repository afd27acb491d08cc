/*
 * Groups a token, expiry date, status, message and description lines, all non-null.
 */
package iran.tikapp.tik.models.accountModels

data class Upgrade(
    val token:String,
    val expireDate:String,
    val status:Int,
    val message:String,
    val description: Array<String>
)
