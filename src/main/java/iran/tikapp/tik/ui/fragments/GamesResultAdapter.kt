/*
 * A RecyclerView adapter that shows football games, one row each with both teams' scores, names
 * and logos, the group title, a match-state label and a prediction control. bind fills a row from
 * one game and wires its two buttons. Tapping the prediction text opens PredicateDialog; its done
 * callback posts the guess through IItemApiService. Only a successful response stores the guess on
 * the game, rebinds the row and fires onPredictionChange. The detail button opens BaseItemActivity
 * for the game's id.
 */
package iran.tikapp.tik.ui.fragments

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import co.ixdara.kroid.extentions.run
import co.ixdara.kroid.services.user.auth.AuthHttp
import co.ixdara.kroid.ui.changeFont

import iran.tikapp.tik.R
import iran.tikapp.tik.helpers.gone
import iran.tikapp.tik.helpers.loadSrc
import iran.tikapp.tik.helpers.visible
import iran.tikapp.tik.models.BaseResponse
import iran.tikapp.tik.models.blockModels.ItemType
import iran.tikapp.tik.models.itemModels.items.FootballItem
import iran.tikapp.tik.models.itemModels.items.FootballScoreItem
import iran.tikapp.tik.models.itemModels.items.PredictionRequest
import iran.tikapp.tik.services.http.IItemApiService
import iran.tikapp.tik.ui.activities.BaseItemActivity
import iran.tikapp.tik.ui.dialogs.PredicateDialog

import kotlinx.android.synthetic.main.list_games.view.*

class GamesResultAdapter(private val games: List<FootballScoreItem.GameOfDate.Game>?) : RecyclerView.Adapter<GamesResultAdapter.ViewHolder>() {

    // Called with the updated game once the server accepts a prediction; while null, nobody is
    // told.
    var onPredictionChange: ((FootballScoreItem.GameOfDate.Game) -> Unit)? = null

    // Every row uses the same layout whatever the view type; attachToRoot is false because the
    // RecyclerView attaches the view itself.
    override fun onCreateViewHolder(parent: ViewGroup, type: Int): ViewHolder {

        val view = LayoutInflater.from(parent.context).inflate(R.layout.list_games, parent, false)

        return ViewHolder(view)
    }

    // A null list gives zero rows, so onBindViewHolder is never reached with a null list.
    override fun getItemCount(): Int = games?.size ?: 0

    override fun onBindViewHolder(holder: GamesResultAdapter.ViewHolder, position: Int) {
        holder.bind(games?.get(position))
    }


    // Inner so that bind can read the adapter's games list and onPredictionChange.
    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        fun bind(item: FootballScoreItem.GameOfDate.Game?) {

            val context = itemView.context
            // A null game or a null team list leaves the row as it was, which may show a recycled
            // row's old game.
            item?.teams?.let {
                // The teams list must hold at least two entries; a null first entry stops binding
                // and the row is left unchanged.
                val teamA = it[0] ?: return
                val teamB = it[1]

                // A missing goal count shows a single space, so a game with null goals shows a
                // blank score rather than "null".
                itemView.tv_team1_score.text = (teamA.goals ?: " ").toString()
                itemView.tv_team2_score.text = (teamB.goals ?: " ").toString()
                itemView.tv_team1_name.text = teamA.title
                itemView.tv_team2_name.text = teamB.title
                itemView.iv_team1.loadSrc(teamA.logo)
                itemView.iv_team2.loadSrc(teamB.logo)
                itemView.tv_title.text = item.group

                // Each branch sets both indicators and yields the label. Not started, postponed
                // and cancelled show the start time and remove the live icon. During, half time,
                // extra time, penalties and awarded show the live icon and hide the time. Finished
                // removes both. Any other status only sets the label, so the indicators keep the
                // states left by the row's previous bind.
                itemView.tv_match_state.text = when (item.status2) {
                    FootballItem.Status2.NT -> {
                        itemView.list_game_start_time.text = " ساعت ${item.time}"
                        itemView.list_game_start_time.visibility = View.VISIBLE
                        itemView.list_game_live_icon.visibility = View.GONE
                        "(شروع نشده)"
                    }
                    FootballItem.Status2.During -> {
                        itemView.list_game_live_icon.visibility = View.VISIBLE
                        itemView.list_game_start_time.visibility = View.INVISIBLE
                        "(در حال انجام)"
                    }
                    FootballItem.Status2.HT -> {
                        itemView.list_game_live_icon.visibility = View.VISIBLE
                        itemView.list_game_start_time.visibility = View.INVISIBLE
                        "(بین دو نیمه)"
                    }
                    FootballItem.Status2.FT -> {
                        itemView.list_game_start_time.visibility = View.GONE
                        itemView.list_game_live_icon.visibility = View.INVISIBLE
                        "(تمام شده)"
                    }
                    FootballItem.Status2.AET -> {
                        itemView.list_game_live_icon.visibility = View.VISIBLE
                        itemView.list_game_start_time.visibility = View.INVISIBLE
                        "(وقت اضافه)"
                    }
                    FootballItem.Status2.Pen -> {
                        itemView.list_game_live_icon.visibility = View.VISIBLE
                        itemView.list_game_start_time.visibility = View.INVISIBLE
                        "(پنالتی)"
                    }
                    FootballItem.Status2.Post -> {
                        itemView.list_game_start_time.text = " ساعت ${item.time}"
                        itemView.list_game_start_time.visibility = View.VISIBLE
                        itemView.list_game_live_icon.visibility = View.GONE
                        "(تعویق شده)"
                    }
                    FootballItem.Status2.Awarded -> {
                        itemView.list_game_live_icon.visibility = View.VISIBLE
                        itemView.list_game_start_time.visibility = View.INVISIBLE
                        "(نامشخص)"
                    }
                    FootballItem.Status2.Cancl -> {
                        itemView.list_game_start_time.text = " ساعت ${item.time}"
                        itemView.list_game_start_time.visibility = View.VISIBLE
                        itemView.list_game_live_icon.visibility = View.GONE
                        "(لغو شده)"
                    }
                    else -> "(نامشخص)"
                }

                // A null allowPredicate counts as false, which shows the result container instead
                // of the prediction text.
                if (item.allowPredicate == true) {
                    itemView.listGame_predictTv.visible()
                    itemView.listGame_resultContainer.gone()
                } else {
                    itemView.listGame_predictTv.gone()
                    itemView.listGame_resultContainer.visible()
                }
                // The text is set even when the prediction view is hidden; home 2 and away 1 gives
                // "2  -  1".
                if (item.userPredication != null) {
                    itemView.listGame_predictTv.text = item.userPredication?.homeGoals.toString() + "  -  " + item.userPredication?.awayGoals.toString()

                } else {
                    itemView.listGame_predictTv.text = "پیش بینی"
                }
                // The listener is replaced on each bind, so it always refers to the game currently
                // shown in this row.
                itemView.listGame_predictTv.setOnClickListener { _ ->
                    val dialog = PredicateDialog(context, item)
                    dialog.setOnDoneClick { predictionHome, predictionAway ->
                        val service = AuthHttp.instance(context, null).create(IItemApiService::class.java)
                        // With a null id no request is made. The prediction is stored only once
                        // the server has accepted it.
                        item.id?.let {
                            // The prediction is sent as a Game-type item under the game's id; only
                            // a successful result changes anything.
                            service.predication(ItemType.Game, it, PredictionRequest(predictionHome, predictionAway)).run { result: BaseResponse ->
                                if (result.isSuccess) {
                                    // The last two fields are filled with 0, while the guessed
                                    // home and away goals come from the dialog.
                                    item.userPredication = FootballItem.Prediction.UserPrediction(predictionHome, predictionAway, 0, 0)
                                    // Rebinding refreshes the prediction text from the new value
                                    // before listeners are told; a row recycled meanwhile shows
                                    // another game and is left alone.
                                    if (adapterPosition == games?.indexOf(item)) bind(item)
                                    // Listeners are told only after the game holds the new
                                    // prediction, so they see the stored value.
                                    onPredictionChange?.invoke(item)
                                }
                            }
                        }

                    }
                    // The dialog is built anew on every tap, with the game captured at bind time.
                    dialog.show()
                }
                itemView.btn_detail.setOnClickListener {
                    // A null id is passed on as an empty string.
                    context.startActivity(BaseItemActivity.openIntent(context, item.id
                            ?: "", ItemType.Game))
                }

                // The font is applied to the whole root view on every bind, after all texts are
                // set.
                itemView.rootView.changeFont()
            }
        }
    }
}
