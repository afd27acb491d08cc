/*
 * Carries one integer named type and nothing else.
 */
package iran.tikapp.tik.models.commentsModel

data class CommentReportRequest(val type: Int)
