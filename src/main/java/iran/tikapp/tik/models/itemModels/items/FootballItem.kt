/*
 * Holds one football match as serialized with Gson, with teams, predictions, stats, reports and
 * news as nested types under FootballItem. Nearly every field is nullable, so readers must handle
 * absent values, and status2 is decoded through the serialized names on Status2.
 */
package iran.tikapp.tik.models.itemModels.items

import com.google.gson.annotations.SerializedName

/**
 * Because reports and newses are arrays, the generated equals and hashCode compare them by
 * reference, while the stats and teams lists are compared by content.
 */
data class FootballItem(
        val prediction: Prediction?,
        val stats: ArrayList<Stat>?,
        val reports: Array<Report>?,
        val newses: Array<Newse>?,
        val group: String?,
        val id: String?,
        val teams: List<Team>?,
        val status: Int?,
        val status2: Status2?,
        val time: String?,
        val allowPredicate: Boolean?,
        val userPredication: Prediction.UserPrediction
) {
    /**
     * UserPrediction is used in three places: the item's own userPredication, the mutable
     * userPredication here, and each entry of users.
     */
    data class Prediction(
            var userPredication: UserPrediction?,
            val count: Int?,
            val homeWins: Int?,
            val awayWins: Int?,
            val equalCount: Int?,
            val users: ArrayList<UserPrediction>?
    ) {
        data class UserPrediction(
                val homeGoals: Int?,
                val awayGoals: Int?,
                val count: Int?,
                val percent: Int?
        )
    }

    data class Stat(
            val type: Int?,
            val team1Value: String?,
            val team2Value: String?
    ) {
        /**
         * Holds the codes 0 to 7 that Stat.type values can be compared against; every setter is
         * private, so outside code can only read them.
         */
        object GameStatType {
            val malekiatToop = 0
            var shoot = 1
                private set
            var shootCharchub = 2
                private set
            var corner = 3
                private set
            var khata = 4
                private set
            var cartZard = 5
                private set
            var cartGhermez = 6
                private set
            var offside = 7
                private set
        }
    }

    /**
     * Gson matches each constant by its SerializedName text, so a serialized "3" yields FT, and
     * status repeats the same number for use in code.
     */
    enum class Status2(val status: Int?) {
        @SerializedName("0")
        NT(0),
        @SerializedName("1")
        During(1),
        @SerializedName("2")
        HT(2),
        @SerializedName("3")
        FT(3),
        @SerializedName("4")
        AET(4),
        @SerializedName("5")
        Pen(5),
        @SerializedName("6")
        Post(6),
        @SerializedName("7")
        Awarded(7),
        @SerializedName("8")
        Cancl(8)
    }

    data class Newse(
            val id: String?,
            val title: String?,
            val time: String?,
            val image: String?,
            val totalViews: Int?,
            val agencyTitle: String?,
            val agencyLogo: String?
    )

    data class Team(
            val id: Int?,
            val logo: String?,
            val title: String?,
            val goals: Int?,
            val coach: String?,
            val players: ArrayList<String>?
    )

    data class Report(
            val type: Int?,
            val minute: Int?,
            val description: String?,
            val teamId: Int?,
            var isFirstTeam: Boolean? = false
    )
}
