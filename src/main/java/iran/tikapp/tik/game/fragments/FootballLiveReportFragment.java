/*
 * Shows a list of live match reports in a RecyclerView. The nested factory turns a report array
 * into JSON and stores it in the fragment's arguments under "items". Once the activity is created,
 * the fragment reads that string back, rebuilds the array with Gson and hands it to a
 * FootballLiveReportAdapter. Views are found through a per-view cache that onDestroyView empties,
 * so lookups never outlive the view they came from.
 */
package iran.tikapp.tik.game.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.BaseItemAdapter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import iran.tikapp.tik.R;
import iran.tikapp.tik.ViewIds;
import iran.tikapp.tik.models.itemModels.items.FootballItem;
import iran.tikapp.tik.ui.adapters.FootballLiveReportAdapter;

import java.util.HashMap;

public final class FootballLiveReportFragment extends Fragment {

    /**
     * Shared builder for instances; going through newInstance makes sure the arguments carry the
     * reports that onActivityCreated expects.
     */
    public static final LiveReportFactory factory = new LiveReportFactory(null);
    /**
     * Maps view ids to found views. It is created lazily on the first lookup and is only valid for
     * the current view hierarchy.
     */
    private HashMap cache;

    // Looks a view up by id once and keeps it until the view is destroyed.
    public View getCachedView(int i) {
        View view;
        if (this.cache == null) {
            this.cache = new HashMap();
        }
        View view2 = (View) this.cache.get(Integer.valueOf(i));
        if (view2 == null) {
            // getView is null before onCreateView has produced a view and after it is destroyed;
            // in that case nothing is cached and the caller gets null.
            view = getView();
            if (view == null) {
                return null;
            }
            view2 = view.findViewById(i);
            this.cache.put(Integer.valueOf(i), view2);
        }
        return view2;
    }

    public void clearCache() {
        HashMap hashMap = this.cache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        Gson gson = new Gson();
        Bundle arguments = getArguments();
        String str = "";
        if (arguments != null) {
            String string = arguments.getString("items");
            if (string != null) {
                str = string;
            }
        }
        // A missing argument leaves an empty string here. The type token supplies the array type
        // so Gson can build FootballItem.Report elements.
        FootballItem.Report[] reports = (FootballItem.Report[]) gson.fromJson(str, new ReportsTypeToken().getType());
        BaseItemAdapter<FootballItem.Report> adapter = new FootballLiveReportAdapter();
        adapter.setItems(reports);
        // onActivityCreated runs after onCreateView, so the inflated layout already exists and the
        // cached lookup can find the recycler.
        RecyclerView recyclerView = (RecyclerView) getCachedView(ViewIds.rv_live_report);
        // Throws at once if the layout has no view with this id, instead of failing later inside
        // setAdapter.
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "rv_live_report");
        recyclerView.setAdapter(adapter);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(layoutInflater, "inflater");
        return layoutInflater.inflate(R.layout.fragment_live_report, viewGroup, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the cached views forces a recreated view hierarchy to be looked up afresh.
        clearCache();
    }

    /**
     * Subclassing TypeToken keeps the generic array type available at runtime, which Gson needs to
     * build FootballItem.Report[].
     */
    public static final class ReportsTypeToken extends TypeToken<FootballItem.Report[]> {

        public ReportsTypeToken() {
        }
    }


    public static final class LiveReportFactory {

        private LiveReportFactory() {
        }

        /**
         * Ignores its argument and only delegates to the private constructor; the static factory
         * field is built through it.
         */
        public LiveReportFactory(DefaultConstructorMarker marker) {
            this();
        }

        public final FootballLiveReportFragment newInstance(FootballItem.Report[] reportArr) {
            FootballLiveReportFragment footballLiveReportFragment = new FootballLiveReportFragment();
            Bundle bundle = new Bundle();
            // Stored as JSON text under "items", the same key onActivityCreated reads; a null
            // array is written as the JSON literal null.
            bundle.putString("items", new Gson().toJson(reportArr));
            footballLiveReportFragment.setArguments(bundle);
            return footballLiveReportFragment;
        }
    }
}
