/*
 * Holds a profile summary with like state, counts, a nullable description, avatar, title, id and
 * its posts.
 */
package iran.tikapp.tik.models.itemModels.items

data class ProfileItem(
    val isLiked: Boolean,
    val likesCount: Int,
    val postCount: Int,
    val description: String?,
    val posts: List<Post>,
    val avatar: String,
    val title: String,
    val id: String
) {
    /**
     * One entry of posts, holding only a photo and an id.
     */
    data class Post(
        val photo: String,
        val id: String
    )
}
