/*
 * Request body that carries the list of contacts to invite.
 */
package iran.tikapp.tik.models.utilityModels

import iran.tikapp.tik.models.Contact

data class InviteRequest(
    val Users: List<Contact>
)
