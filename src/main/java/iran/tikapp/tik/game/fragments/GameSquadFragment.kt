/*
 * Shows both coaches' names and the player list for a game. newInstance uses Gson to turn the
 * TeamPlayer array into a JSON string, which it stores beside the two coach names in the
 * arguments. onViewCreated parses that JSON back into a list and fills the coach TextViews. Only
 * then, if any players exist, does it attach a PlayerListAdapter to the RecyclerView. The coach
 * names are filled even when the list is empty.
 */
package iran.tikapp.tik.game.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.BaseFragment
import app.ui.adapter.BaseItemAdapter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import iran.tikapp.tik.R
import iran.tikapp.tik.ViewIds
import iran.tikapp.tik.ui.activities.GameActivity.TeamPlayer
import iran.tikapp.tik.ui.adapters.PlayerListAdapter

class GameSquadFragment : BaseFragment() {
    companion object {
        fun newInstance(
            coach1: String?,
            coach2: String?,
            teams: Array<TeamPlayer>
        ): GameSquadFragment {
            val instance = GameSquadFragment()
            val bundle = Bundle()
            // Storing the players as a JSON string means the bundle needs no Serializable or
            // Parcelable form of TeamPlayer.
            bundle.putString("items", Gson().toJson(teams))
            bundle.putString("coach1", coach1)
            bundle.putString("coach2", coach2)
            instance.arguments = bundle

            return instance
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_players, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val gson = Gson()
        val json = arguments?.getString("items") ?: ""
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // TeamPlayer objects rather than untyped maps.
        val teams: ArrayList<TeamPlayer> = gson.fromJson(json, object : TypeToken<ArrayList<TeamPlayer>>() {}.type)

        val team1TextView = this.requireView().findViewById<TextView>(ViewIds.team1_coach)
        // newInstance accepts null coach names, and a null name is shown as a dash.
        team1TextView.text = arguments?.getString("coach1") ?: "-"
        val team2TextView = this.requireView().findViewById<TextView>(ViewIds.team2_coach)
        team2TextView.text = arguments?.getString("coach2") ?: "-"
        // With no players, no adapter is ever attached and the list stays blank.
        if (teams.isEmpty()) {
            return
        }

        val adapter: BaseItemAdapter<TeamPlayer> = PlayerListAdapter()

        val playersRv = this.requireView().findViewById<RecyclerView>(ViewIds.rv_players)

        playersRv.adapter = adapter

        adapter.setItems(teams.toTypedArray())
    }
}
