/*
 * Bundles average vote, vote count, chart entries and comments; equals compares both arrays by
 * reference, not content.
 */
package iran.tikapp.tik.models.commentsModel

data class ReadCommentVm(val avgVote: Float, val voteCount: Int, val chart: Array<ChartVm>, val comments: Array<CommentVm>,)
