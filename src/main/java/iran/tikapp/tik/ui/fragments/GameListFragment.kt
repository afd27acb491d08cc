/*
 * Shows one date's games from the hosting GameListActivity as a padded vertical list. newInstance
 * stores the page position. onCreateView builds a RecyclerView in code, looks up that position's
 * games in the activity and attaches an adapter. When a prediction changes, the adapter asks the
 * activity to renew its cache.
 */
package iran.tikapp.tik.ui.fragments

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import co.ixdara.kroid.ui.KFragment

import iran.tikapp.tik.helpers.toDp
import iran.tikapp.tik.models.blockModels.ItemType
import iran.tikapp.tik.ui.activities.GameListActivity

class GameListFragment : KFragment() {

    companion object {
        fun newInstance(position: Int): GameListFragment {
            val gameListFragment = GameListFragment()
            val args = Bundle()
            args.putInt("position", position)
            gameListFragment.arguments = args
            return gameListFragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = RecyclerView(requireActivity()).apply {
            layoutManager = LinearLayoutManager(requireActivity())
            // The value 8 is passed through toDp before it is used as padding. Turning
            // clipToPadding off lets rows scroll into the padded margin.
            val padding = 8.toDp(requireActivity())
            setPadding(padding, padding, padding, padding)
            clipToPadding = false
        }
        // With no arguments this returns null, so no view is created.
        return arguments?.let {
            val position = it.getInt("position", 0)
            val act = activity as? GameListActivity
            // games stays null when the host is not a GameListActivity or when its gameOfDates is
            // null.
            val games = if (act?.gameOfDates != null) act.gameOfDates!![position]?.games else null
            view.adapter = GamesResultAdapter(games).apply {
                // Each prediction change renews the cache twice: first for the Game type with the
                // item's id, then with no arguments.
                onPredictionChange = {
                    act?.renewCache(ItemType.Game, it?.id)
                    act?.renewCache()
                }
            }
            view
        }
    }
}
