/*
 * Holds a total score, an invite score and named ScoreModel entries.
 */
package iran.tikapp.tik.models.accountModels

/**
 * Because otherScores is an Array, the generated equals and hashCode compare it by reference, not
 * by contents.
 */
data class ReadClubModel(
    val totalScore:Int,
    val inviteScore:Int,
    val otherScores:Array<ScoreModel>
)
