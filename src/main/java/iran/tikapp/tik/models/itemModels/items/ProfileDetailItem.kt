/*
 * Holds one post's detail: author profile, time, title, like state, like and comment counts,
 * description, photo and id.
 */
package iran.tikapp.tik.models.itemModels.items

data class ProfileDetailItem(
    val profile: Profile,
    val time: String,
    val title: String,
    val isLiked: Boolean,
    val likesCount: Int,
    val commentsCount: Int,
    val description: String,
    val photo: String,
    val id: String
) {
    data class Profile(
        val avatar: String,
        val title: String,
        val id: String
    )
}
