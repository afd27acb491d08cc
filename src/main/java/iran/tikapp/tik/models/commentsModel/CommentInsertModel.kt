/*
 * Carries an integer Vote and the Comment text, both with capitalized names.
 */
package iran.tikapp.tik.models.commentsModel

data class CommentInsertModel(val Vote: Int, val Comment: String)
