/*
 * Shows both teams' coaches and a player list for a game. newInstance packs the players as a JSON
 * string, plus the two coach names, into the arguments. onViewCreated reads them back, parsing the
 * players through PlayersTypeToken, fills the coach labels, and then attaches a PlayerListAdapter.
 */
package iran.tikapp.tik.ui.fragments.gameFrags

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import co.ixdara.kroid.ui.KFragment
import com.google.gson.Gson
import iran.tikapp.tik.R
import iran.tikapp.tik.ui.activities.GameActivity
import iran.tikapp.tik.ui.adapters.PlayerListAdapter

class PlayersFragment : KFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_players, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val gson = Gson()
        val jsonString = arguments?.getString(ITEMS) ?: ""
        val type = PlayersTypeToken().type
        // The players are written from an Array but read as an ArrayList. Both are a plain JSON
        // array, so the parse matches either form.
        val teams = gson.fromJson<ArrayList<GameActivity.TeamPlayer>>(jsonString, type)

        val coach1 = requireView().findViewById<TextView>(R.id.team1_coach)
        // A coach name that was null or never stored shows as a dash.
        coach1.text = arguments?.getString(COACH1) ?: "-"
        val coach2 = requireView().findViewById<TextView>(R.id.team2_coach)
        coach2.text = arguments?.getString(COACH2) ?: "-"

        // The coach labels are set before this check, so they appear even when there are no
        // players. In that case the RecyclerView gets no adapter.
        if (teams.isEmpty()) return

        val adapter = PlayerListAdapter()
        val recyclerview = requireView().findViewById<RecyclerView>(R.id.rv_players)
        recyclerview.adapter = adapter

        adapter.setItems(teams.toTypedArray())
    }

    companion object {
        fun newInstance(t1Coach: String?, t2Coach: String?, teams: Array<GameActivity.TeamPlayer>): PlayersFragment {
            val fragment = PlayersFragment()
            val args = Bundle()
            val value = Gson().toJson(teams)
            args.putString(ITEMS, value)
            args.putString(COACH1, t1Coach)
            args.putString(COACH2, t2Coach)
            fragment.arguments = args
            return fragment
        }

        private const val ITEMS = "items"
        private const val COACH1 = "coach1"
        private const val COACH2 = "coach2"
    }
}
