/*
 * Counts of registered and invited users, a message, and a list of allowed users.
 */
package iran.tikapp.tik.models.utilityModels

data class InviteResponseData(
    val registredUsers: Int,
    val invitedUsers: Int,
    val message: String,
    val allowUsers: List<String>
)
