/*
 * Holds a list of music entries, each bundling track metadata, file and cover strings, vote and
 * comment data, and a playback flag.
 */
package iran.tikapp.tik.models.itemModels.items

import iran.tikapp.tik.models.commentsModel.CommentVm

data class MusicItem(
    val list: List<X>
) {
    /**
     * isPlaying is the only var and defaults to false; being a constructor property, it counts in
     * equals and hashCode.
     */
    data class X(
        val isBookmark: Boolean,
        val shareLink: Any?,
        val avgVote: Float,
        val commentCount: Int,
        val position: Int,
        val fileAddress: String,
        val blurPoster: String?,
        val comments: List<CommentVm>,
        val singer: String,
        val cover: String,
        val title: String,
        val id: String,
        var isPlaying: Boolean = false
    )
}
