/*
 * Shows a score-prediction dialog for one football game: it fills in both teams' logos and titles,
 * limits two number pickers to 0 through 9 and starts them from the user's stored prediction or
 * from zero. Pressing save passes the two picked goal counts to the callback from setOnDoneClick,
 * then closes the dialog.
 */
package iran.tikapp.tik.ui.dialogs

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import androidx.appcompat.widget.AppCompatImageView
import android.widget.TextView
import iran.tikapp.tik.R
import iran.tikapp.tik.util.loadSrc
import iran.tikapp.tik.models.itemModels.items.FootballScoreItem
import iran.tikapp.tik.ui.widgets.NumberPicker

class PredicateDialog(context: Context, private val game: FootballScoreItem.GameOfDate.Game) : Dialog(context, R.style.AppTheme_Dialog) {
    /**
     * Read only when save is pressed, so the listener may be set before or after showing; with
     * none set, save only dismisses.
     */
    private var onDoneClick: ((home: Int, away: Int) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_predict_dialog)
        // Without teams or a home team, setup stops here, leaving the pickers unset and save with
        // no click listener.
        val teams = game.teams ?: return
        val homeTeam = teams[0] ?: return
        val awayTeam = teams[1]
        findViewById<AppCompatImageView>(R.id.predictDialog_homeTeamIv).loadSrc(homeTeam.logo)
        findViewById<AppCompatImageView>(R.id.predictDialog_awayTeamIv).loadSrc(awayTeam.logo)
        findViewById<TextView>(R.id.predictDialog_homeTeamTv).text = homeTeam.title
        findViewById<TextView>(R.id.predictDialog_awayTeamTv).text = awayTeam.title
        findViewById<NumberPicker>(R.id.predictDialog_homeTeamNumPicker).minValue = 0
        findViewById<NumberPicker>(R.id.predictDialog_awayTeamNumPicker).minValue = 0
        findViewById<NumberPicker>(R.id.predictDialog_homeTeamNumPicker).maxValue = 9
        findViewById<NumberPicker>(R.id.predictDialog_awayTeamNumPicker).maxValue = 9
        if (game.userPredication != null) {
            // A stored prediction missing one goal count falls back to 0 for that side, so home 2
            // with no away value shows 2 and 0.
            findViewById<NumberPicker>(R.id.predictDialog_homeTeamNumPicker).value = game.userPredication?.homeGoals
                    ?: 0
            findViewById<NumberPicker>(R.id.predictDialog_awayTeamNumPicker).value = game.userPredication?.awayGoals
                    ?: 0
        }else{
            findViewById<NumberPicker>(R.id.predictDialog_homeTeamNumPicker).value =  0
            findViewById<NumberPicker>(R.id.predictDialog_awayTeamNumPicker).value = 0
        }
        findViewById<TextView>(R.id.predictDialog_save).setOnClickListener {
            if (onDoneClick != null)
                onDoneClick!!.invoke(findViewById<NumberPicker>(R.id.predictDialog_homeTeamNumPicker).value, findViewById<NumberPicker>(R.id.predictDialog_awayTeamNumPicker).value)
            dismiss()
        }

    }


    fun setOnDoneClick(listener: (home: Int, away: Int) -> Unit) {
        onDoneClick = listener
    }
}
