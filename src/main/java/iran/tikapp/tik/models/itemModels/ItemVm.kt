/*
 * Wraps any item payload with bookmark and like flags, a share link and comments.
 */
package iran.tikapp.tik.models.itemModels

import iran.tikapp.tik.models.commentsModel.CommentVm

data class ItemVm<T>(
    val isBookmark: Boolean,
    val isLiked: Boolean,
    val shareLink: String,
    val comments: Array<CommentVm>,
    val item: T
)
