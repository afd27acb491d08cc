/*
 * Pairs a non-null score name with its integer amount.
 */
package iran.tikapp.tik.models.accountModels

data class ScoreModel(
    val name:String,
    val amount:Int
)
