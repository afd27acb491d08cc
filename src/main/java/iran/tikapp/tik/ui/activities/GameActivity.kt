/*
 * Shows one football match: the base activity hands over the parsed JSON, and bindItem fills the
 * header, the status label, the prediction label and four pager tabs from a FootballItem. The
 * first entry of teams is treated as the home team and the second as the away team. Tapping the
 * prediction label opens PredictDialog. A submitted score is stored on the model, sent through
 * ItemService.predict, and on success loadItem() runs, which binds the whole screen again.
 */
package iran.tikapp.tik.ui.activities

import android.annotation.SuppressLint
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import app.config.auth.NetworkClient
import app.network.execute
import app.ui.changeFont
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import iran.tikapp.tik.R
import iran.tikapp.tik.models.blockModels.ItemType
import iran.tikapp.tik.models.itemModels.ItemResponse
import iran.tikapp.tik.models.itemModels.items.FootballItem
import iran.tikapp.tik.models.itemModels.items.FootballScoreItem
import iran.tikapp.tik.models.itemModels.items.PredictionRequest
import iran.tikapp.tik.services.api.ItemService
import iran.tikapp.tik.ui.adapters.PagerAdapter
import iran.tikapp.tik.util.divider
import iran.tikapp.tik.util.hideView
import iran.tikapp.tik.util.loadSrc
import iran.tikapp.tik.util.selectedBold
import iran.tikapp.tik.util.showView
import iran.tikapp.tik.dialog.PredictDialog
import iran.tikapp.tik.game.fragments.FootballLiveReportFragment
import iran.tikapp.tik.game.fragments.GameSquadFragment
import iran.tikapp.tik.game.fragments.PredictionFragment
import iran.tikapp.tik.game.fragments.StatisticsFragment
import kotlinx.android.synthetic.main.activity_game.*

class GameActivity :
    BaseActivity2<FootballItem>() {

    // One row of the squad tab: the home and away player names at the same index. Rows added by
    // padding hold "-" on the shorter side.
    data class TeamPlayer(val homeTeam: String? = "-", val awayTeam: String? = "-")
    // A TypeToken subclass keeps the nested generic type ItemResponse<FootballItem> at runtime, so
    // Gson can build the inner FootballItem and not a plain map.
    class ItemResponseType : TypeToken<ItemResponse<FootballItem>>()

    // Parses with the captured type from ItemResponseType, which needs no unchecked cast.
    override fun parseResponse(json: String) =
        Gson().fromJson<ItemResponse<FootballItem>>(json, ItemResponseType().type)


    @SuppressLint("SetTextI18n")
    override fun bindItem(model: FootballItem) {
        val title: TextView = findViewById(R.id.tv_title)
        title.text = model.group

        /**
         * Nothing below runs when teams is null or its first entry is null, so the header, the
         * tabs and the prediction label stay as they were.
         */
        model.teams?.let {
            val homeTeam = it[0]

            if (homeTeam != null) {
                val awayTeam = it[1]

                val homeTeamName: TextView = findViewById(R.id.tv_homeTeam_name)
                homeTeamName.text = homeTeam.title

                val awayTeamName: TextView = findViewById(R.id.tv_awayTeam_name)
                awayTeamName.text = awayTeam.title

                val homeTeamScore: TextView = findViewById(R.id.tv_homeTeam_score)
                // A null goal count shows a single space, so the score box keeps its place before
                // kick-off.
                homeTeamScore.text = (homeTeam.goals ?: " ").toString()

                val awayTeamScore: TextView = findViewById(R.id.tv_awayTeam_score)
                awayTeamScore.text = (awayTeam.goals ?: " ").toString()

                val awayTeamLogo: AppCompatImageView = findViewById(R.id.iv_homeTeam_logo)
                awayTeamLogo.loadSrc(homeTeam.logo)

                val homeTeamLogo: AppCompatImageView = findViewById(R.id.iv_awayTeam_logo)
                homeTeamLogo.loadSrc(awayTeam.logo)

                val teamPlayers = mutableListOf<TeamPlayer>()
                val statusTv: TextView = findViewById(R.id.game_status_tv)
                val statusEnum = model.status2
                // This default label stays when status2 matches none of the cases below, null
                // included.
                var statusResult = "نامشخص"

                when (statusEnum) {
                    FootballItem.Status2.NT -> statusResult = "شروع نشده"
                    FootballItem.Status2.During -> statusResult = "در حال انجام"
                    FootballItem.Status2.HT -> statusResult = "بین دو نیمه"
                    FootballItem.Status2.FT -> statusResult = "تمام شده"
                    FootballItem.Status2.AET -> statusResult = "وقت اضافه"
                    FootballItem.Status2.Pen -> statusResult = "پنالتی"
                    FootballItem.Status2.Post -> statusResult = "تعویق شده"
                    FootballItem.Status2.Cancl -> statusResult = "لغو شده"
                    else -> {}
                }
                statusTv.text = statusResult

                // Pads the shorter player list with "-" so both lists have the same length. For
                // example, 11 home and 9 away players gives the away list two "-" entries. A null
                // list counts as size 0, and add on it does nothing, so the lists stay unequal in
                // that case.
                if ((homeTeam.players?.size ?: 0) < (awayTeam.players?.size ?: 0)) {
                    for (i in 0 until ((awayTeam.players?.size
                        ?: 0) - (homeTeam.players?.size ?: 0))
                    ) {
                        homeTeam.players?.add("-")
                    }
                } else if ((homeTeam.players?.size ?: 0) > (awayTeam.players?.size ?: 0)) {
                    for (i in 0 until ((homeTeam.players?.size
                        ?: 0) - (awayTeam.players?.size ?: 0))
                    ) {
                        awayTeam.players?.add("-")
                    }
                }

                // The row count follows the home list. After padding this equals the away list,
                // unless one list is null.
                for (i in 0 until (homeTeam.players?.size ?: 0)) {
                    teamPlayers.add(
                        TeamPlayer(
                            homeTeam.players?.get(i),
                            (awayTeam.players?.get(i))
                        )
                    )
                }

                // Flags each report that belongs to the home team by comparing its teamId with the
                // id of the first team.
                model.reports?.forEach { report ->
                    report.isFirstTeam = report.teamId == it[0]!!.id
                }

                val userPredicate: FootballItem.Prediction.UserPrediction? = model.prediction?.userPredication

                // The label is shown when predicting is open or the user already has a prediction.
                // It shows the saved score, with missing away goals shown as 0, and otherwise the
                // prompt text.
                if (model.allowPredicate == true || userPredicate?.homeGoals != null) {
                    showView(findViewById(R.id.gameActivity_userPredicate))
                    val userScore: TextView = findViewById(R.id.gameActivity_userPredicate)
                    userScore.text =
                        if (userPredicate?.homeGoals == null) "پیش بینی" else "${userPredicate.homeGoals}  -  ${userPredicate.awayGoals ?: 0}"
                }

                val userScore: TextView = findViewById(R.id.gameActivity_userPredicate)
                // The listener is set in every case. Whether taps reach it depends on isEnabled,
                // which is set after this block.
                userScore.setOnClickListener { view ->
                    val dialog = PredictDialog(
                        this, FootballScoreItem.GameOfDate.Game(
                            id = model.id,
                            teams = it,
                            userPredication = model.prediction?.userPredication
                        )
                    )
                    // The model is changed before the request is sent. The success branch builds
                    // its label text from these stored values, and the stored values stay even if
                    // the request fails.
                    dialog.setOnSubmit { homeGoals, awayGoals ->

                        model.prediction?.userPredication =
                            FootballItem.Prediction.UserPrediction(
                                homeGoals,
                                awayGoals,
                                0,
                                0
                            )

                        // A new Retrofit service is built on each submit, with this activity as
                        // the context.
                        val service = NetworkClient.getRetrofit(this, null)
                            .create(ItemService::class.java)

                        // With a null model id no request is made, but the local prediction set
                        // above stays.
                        model.id?.let { id ->
                            val call = service.predict(
                                ItemType.Game, id,
                                PredictionRequest(
                                    homeGoals, awayGoals
                                )
                            )

                            // The label is updated and the screen reloaded through loadItem() only
                            // when the request succeeds.
                            call.execute({ result ->
                                if (result.isSuccess) {
                                    (view as TextView).text =
                                    "${model.prediction?.userPredication?.homeGoals}  -  ${model.prediction?.userPredication?.awayGoals}"

                                    // refresh
                                    loadItem()
                                }
                            })
                        }
                    }
                    dialog.show()
                }
                val scoreContainer: LinearLayout = findViewById(R.id.gameActivity_scoreContainer)

                // While predicting is open, the real score is hidden and the label can be tapped.
                // Otherwise the label is disabled and the score container is shown.
                if (model.allowPredicate == true) {
                    scoreContainer.hideView()
                    userScore.isEnabled = true
                } else {
                    userScore.isEnabled = false
                    showView(scoreContainer)
                }

                // A reload after a prediction binds again: a new set of pages, whose own ids keep
                // the pager from showing the previous pages again.
                val pagerAdapter = object : PagerAdapter(supportFragmentManager) {
                    // identityHashCode of each fragment instance gives every newly built page an
                    // id that differs from the pages of an earlier bind.
                    override fun getItemId(position: Int) = System.identityHashCode(getItem(position)).toLong()
                }
                // prediction  fragment
                pagerAdapter.addFragment(PredictionFragment.factory.newInstance(model), "پیش بینی")



                // line up fragment
                pagerAdapter.addFragment(
                    GameSquadFragment.newInstance(
                        it[0]!!.coach,
                        it[1]!!.coach,
                        teamPlayers.toTypedArray()
                    ),
                    "بازیکن ها"
                )


                // statistics fragment
                pagerAdapter.addFragment(
                    StatisticsFragment.factory.newInstance(model.stats),
                    "آمار"
                )
                // live report fragment
                pagerAdapter.addFragment(
                    FootballLiveReportFragment.factory.newInstance(model.reports),
                    "گزارش زنده"
                )
                // The adapter must be set before setupWithViewPager so the tabs take their titles
                // from the adapter.
                view_pager.adapter = pagerAdapter
                tabs.setupWithViewPager(view_pager)
                tabs.selectedBold()
                // The font is applied again here because setupWithViewPager has just created new
                // tab views that onCreate never saw.
                root_view.changeFont()
            }

        }
    }


    // setContentView must run before any binding, because bindItem and the synthetic view
    // references all look up views in activity_game.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_game)
        // The divider is added once here; later binds only replace the adapter and the tabs built
        // from it.
        tabs.divider()
        root_view.changeFont()
    }
}
