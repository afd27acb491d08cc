/*
 * Carries one score prediction as two goal counts, one for the home side and one for the away
 * side.
 */
package iran.tikapp.tik.models.itemModels.items

data class PredictionRequest(
    val homeGoals: Int,
    val awayGoals: Int
)
