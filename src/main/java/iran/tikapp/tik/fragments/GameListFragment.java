/*
 * Shows the games of one date in a vertical list built entirely in code. Factory.newInstance
 * stores a position in the arguments; onCreateView reads it, looks up that date in the host
 * GameListActivity's list of dated games, and hands the date's games to a GameListAdapter. Taps on
 * the adapter's items go to OnGameClick, which is bound to the same host activity.
 */
package iran.tikapp.tik.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.BaseFragment;

import iran.tikapp.tik.models.itemModels.items.FootballScoreItem;
import iran.tikapp.tik.ui.activities.GameListActivity;
import iran.tikapp.tik.util.AppExtensionsKt;

import java.util.HashMap;
import java.util.List;

public final class GameListFragment extends BaseFragment {
    /**
     * Shared factory with a private constructor; newInstance is the path that stores the position
     * argument onCreateView needs.
     */
    public static final Factory factory = new Factory();
    private HashMap viewCache;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        RecyclerView recyclerView = new RecyclerView(requireActivity());
        FragmentActivity activity = requireActivity();
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));

        FragmentActivity context = requireActivity();

        int padding = AppExtensionsKt.dpToPx(8, context);
        recyclerView.setPadding(padding, padding, padding, padding);
        // Turning off clipping lets rows scroll into the padded border while the first and last
        // rows still rest inside the padding.
        recyclerView.setClipToPadding(false);

        Bundle arguments = this.getArguments();
        if (arguments != null) {
            // When the key is missing this falls back to 0, the first date.
            int position = arguments.getInt("position", 0);
            FragmentActivity window = this.getActivity();
            // The cast only happens when the host is a GameListActivity; any other host leaves
            // this null, so the adapter gets no games and OnGameClick does nothing.
            GameListActivity gameListActivity = (GameListActivity) (!(window instanceof GameListActivity) ? null : window);
            List<FootballScoreItem.GameOfDate> gameOfDates = null;
            if (gameListActivity != null)
                gameOfDates = gameListActivity.getGameOfDates();
            List<FootballScoreItem.GameOfDate.Game> games = null;
            if (gameOfDates != null) {
                // The position indexes the activity's date list directly, so position 2 shows the
                // third date's games.
                FootballScoreItem.GameOfDate gameOfDate = gameOfDates.get(position);
                if (gameOfDate != null)
                    games = gameOfDate.getGames();
            }
            GameListAdapter adapter = new GameListAdapter(games);
            adapter.setItemClickListener(new OnGameClick(gameListActivity));
            recyclerView.setAdapter(adapter);
            return recyclerView;
        }
        // Without arguments no list is built and no view is returned.
        return null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Also drops any cached entries along with the destroyed view.
        this.clearViewCache();
    }

    public void clearViewCache() {
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    public static final class Factory {
        private Factory() {
        }

        /**
         * Stores the position under "position", the key onCreateView reads back.
         */
        public final GameListFragment newInstance(int position) {
            GameListFragment fragment = new GameListFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("position", position);
            fragment.setArguments(bundle);
            return fragment;
        }

    }
}
