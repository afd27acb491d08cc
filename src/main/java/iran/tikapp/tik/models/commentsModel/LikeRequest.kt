/*
 * Carries one Boolean named Like, the only value in this class.
 */
package iran.tikapp.tik.models.commentsModel

data class LikeRequest(val Like:Boolean)
