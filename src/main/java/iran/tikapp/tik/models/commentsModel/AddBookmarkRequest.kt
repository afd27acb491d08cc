/*
 * Carries a single Boolean named Add, with its capitalized name kept as it stands.
 */
package iran.tikapp.tik.models.commentsModel

data class AddBookmarkRequest(val Add: Boolean)
