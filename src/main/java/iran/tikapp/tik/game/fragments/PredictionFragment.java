/*
 * Shows the crowd predictions for one football match. The factory turns the whole FootballItem
 * into JSON under "_game_model". onViewCreated parses it back and fills in the total prediction
 * count, the home, away and draw percentages with matching progress bars, both team titles after a
 * fixed prefix string, and a RecyclerView of per-user predictions through UserPredictionAdapter.
 * Each count read from the prediction falls back to 0 when the count or the prediction itself is
 * null.
 */
package iran.tikapp.tik.game.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import iran.tikapp.tik.R;
import iran.tikapp.tik.ViewIds;
import iran.tikapp.tik.models.itemModels.items.FootballItem;

import java.util.HashMap;
import java.util.List;

public final class PredictionFragment extends Fragment {

    /**
     * Shared builder; newInstance puts the model under the key that onViewCreated reads.
     */
    public static final PredictionFactory factory = new PredictionFactory(null);
    private HashMap cache;


    public void clearCache() {
        HashMap hashMap = this.cache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(layoutInflater, "inflater");
        return layoutInflater.inflate(R.layout.fragment_predicate, viewGroup, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearCache();
    }

    @Override
    @SuppressLint({"SetTextI18n"})
    public void onViewCreated(View view, Bundle bundle) {
        int i;
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, bundle);
        Gson gson = new Gson();
        Bundle arguments = getArguments();
        String str = "";
        if (arguments != null) {
            String string = arguments.getString("_game_model");
            if (string != null) {
                str = string;
            }
        }
        // The lines below call methods on the parsed item directly, so the arguments must hold a
        // model written by newInstance.
        FootballItem footballItem = (FootballItem) gson.fromJson(str, new PredictionTypeToken().getType());
        FootballItem.Prediction pred = footballItem.getPrediction();
        TextView textView = (TextView) view.findViewById(ViewIds.predFrg_allPredictsCont);
        Intrinsics.checkExpressionValueIsNotNull(textView, "view.predFrg_allPredictsCont");
        Integer count;
        // The counter shows the raw total, or 0 when the prediction or its count is absent; the
        // same variable is then reused as the divisor.
        i = (pred == null || (count = pred.getCount()) == null) ? 0 : count;
        textView.setText(String.valueOf(i));
        Integer count2;
        // Percentages are taken over the total count; with no predictions the divisor is 1.
        if (((pred == null || (count2 = pred.getCount()) == null) ? 0 : count2) > 0) {
            Integer total = pred != null ? pred.getCount() : null;
            if (total == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            i = total;
        } else {
            i = 1;
        }
        Integer homeWins;
        // Integer division truncates. With count 8, homeWins 3, awayWins 4 and equalCount 1 the
        // results are 37, 50 and 12, so the three need not add up to 100.
        int intValue = (((pred == null || (homeWins = pred.getHomeWins()) == null) ? 0 : homeWins) * 100) / i;
        Integer awayWins;
        int intValue2 = (((pred == null || (awayWins = pred.getAwayWins()) == null) ? 0 : awayWins) * 100) / i;
        Integer equalCount;
        int intValue3 = (((pred == null || (equalCount = pred.getEqualCount()) == null) ? 0 : equalCount) * 100) / i;
        TextView textView2 = (TextView) view.findViewById(ViewIds.predFrg_awayWinPercent);
        Intrinsics.checkExpressionValueIsNotNull(textView2, "view.predFrg_awayWinPercent");
        StringBuilder sb = new StringBuilder();
        // Labels put the percent sign first, so 37 is shown as "% 37".
        sb.append("% ");
        sb.append(intValue2);
        textView2.setText(sb.toString());
        TextView textView3 = (TextView) view.findViewById(ViewIds.predFrg_homeWinPercent);
        Intrinsics.checkExpressionValueIsNotNull(textView3, "view.predFrg_homeWinPercent");
        StringBuilder sb2 = new StringBuilder();
        sb2.append("% ");
        sb2.append(intValue);
        textView3.setText(sb2.toString());
        TextView textView4 = (TextView) view.findViewById(ViewIds.predFrg_equalPercent);
        Intrinsics.checkExpressionValueIsNotNull(textView4, "view.predFrg_equalPercent");
        StringBuilder sb3 = new StringBuilder();
        sb3.append("% ");
        sb3.append(intValue3);
        textView4.setText(sb3.toString());
        ProgressBar progressBar = (ProgressBar) view.findViewById(ViewIds.predFrg_awayProgress);
        Intrinsics.checkExpressionValueIsNotNull(progressBar, "view.predFrg_awayProgress");
        // Each progress bar gets exactly the integer shown in its label.
        progressBar.setProgress(intValue2);
        ProgressBar progressBar2 = (ProgressBar) view.findViewById(ViewIds.predFrg_homeProgress);
        Intrinsics.checkExpressionValueIsNotNull(progressBar2, "view.predFrg_homeProgress");
        progressBar2.setProgress(intValue);
        ProgressBar progressBar3 = (ProgressBar) view.findViewById(ViewIds.predFrg_equalProgress);
        Intrinsics.checkExpressionValueIsNotNull(progressBar3, "view.predFrg_equalProgress");
        progressBar3.setProgress(intValue3);
        TextView textView5 = (TextView) view.findViewById(ViewIds.predFrg_homeWinTitle);
        Intrinsics.checkExpressionValueIsNotNull(textView5, "view.predFrg_homeWinTitle");
        StringBuilder sb4 = new StringBuilder();
        // Both titles start with the same fixed prefix followed by a team name. Index 0 of the
        // team list feeds the home title and index 1 the away title, so the list must hold at
        // least two teams. A null item, list or team makes StringBuilder append the text "null".
        sb4.append("\u0628\u0631\u062f ");
        List<FootballItem.Team> teams;
        FootballItem.Team team;
        sb4.append((footballItem == null || (teams = footballItem.getTeams()) == null || (team = teams.get(0)) == null) ? null : team.getTitle());
        textView5.setText(sb4.toString());
        TextView textView6 = (TextView) view.findViewById(ViewIds.predFrg_awayWinTitle);
        Intrinsics.checkExpressionValueIsNotNull(textView6, "view.predFrg_awayWinTitle");
        StringBuilder sb5 = new StringBuilder();
        sb5.append("\u0628\u0631\u062f ");
        sb5.append((footballItem == null || (teams = footballItem.getTeams()) == null || (team = teams.get(1)) == null) ? null : team.getTitle());
        textView6.setText(sb5.toString());
        ((RecyclerView) view.findViewById(ViewIds.predFrg_usersRecycler)).setHasFixedSize(true);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(ViewIds.predFrg_usersRecycler);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "view.predFrg_usersRecycler");
        // A null prediction passes a null list, which the adapter counts as zero rows.
        recyclerView.setAdapter(new UserPredictionAdapter(pred != null ? pred.getUsers() : null));
    }


    /**
     * Holds newInstance; its public constructor ignores the marker argument and only delegates to
     * the private one.
     */
    public static final class PredictionFactory {

        private PredictionFactory() {
        }

        public PredictionFactory(DefaultConstructorMarker marker) {
            this();
        }

        public final PredictionFragment newInstance(FootballItem footballItem) {
            // Throws if model is null, before any fragment is created.
            Intrinsics.checkParameterIsNotNull(footballItem, "model");
            PredictionFragment predictionFragment = new PredictionFragment();
            Bundle bundle = new Bundle();
            // Written under "_game_model", the key onViewCreated reads back.
            bundle.putString("_game_model", new Gson().toJson(footballItem));
            predictionFragment.setArguments(bundle);
            return predictionFragment;
        }
    }

    /**
     * Keeps the FootballItem type available at runtime for the Gson parse in onViewCreated.
     */
    public static final class PredictionTypeToken extends TypeToken<FootballItem> {

        public PredictionTypeToken() {
        }
    }
}
