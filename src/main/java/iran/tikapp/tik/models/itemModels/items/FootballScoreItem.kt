/*
 * Groups football games by date, each GameOfDate holding a date string and that date's games.
 */
package iran.tikapp.tik.models.itemModels.items

data class FootballScoreItem(
    val gameOfDates: List<GameOfDate>?
){
    data class GameOfDate(
        val date: String?,
        val games: List<Game>?
    ){
        /**
         * Every field defaults to null; only userPredication is var, so it can be reassigned after
         * construction.
         */
        data class Game(
            val group: String? = null,
            val id: String? = null,
            val teams: List<FootballItem.Team>? = null,
            val status: Int? = null,
            val status2: FootballItem.Status2? = null,
            val time: String? = null,
            val allowPredicate: Boolean? = null,
            var userPredication: FootballItem.Prediction.UserPrediction? = null
        )
    }
}
