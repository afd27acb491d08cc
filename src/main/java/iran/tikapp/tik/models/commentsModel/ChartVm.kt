/*
 * Pairs a vote value with its count; ReadCommentVm holds an array of these.
 */
package iran.tikapp.tik.models.commentsModel

data class ChartVm(val vote: Int, val count: Int)
