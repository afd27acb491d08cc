/*
 * Shows match statistics as rows of paired values. Each stat gets one row with an icon, a title
 * and two progress bars. The factory turns a list of FootballItem.Stat into JSON under "items",
 * and onViewCreated parses it back and gives it to the nested StatAdapter. Its view holder parses
 * both values as integers, sizes the bars, and picks an icon and title by comparing the stat's
 * type code with the codes from FootballItem.Stat.GameStatType. The recycler gets an adapter only
 * when the parsed list is non-null.
 */
package iran.tikapp.tik.game.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.BaseFragment;
import app.ui.FontExtensionsKt;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import iran.tikapp.tik.R;
import iran.tikapp.tik.ViewIds;
import iran.tikapp.tik.models.itemModels.items.FootballItem;

import java.util.ArrayList;
import java.util.HashMap;

public final class StatisticsFragment extends BaseFragment {

    /**
     * Shared builder; newInstance stores the list under the key onViewCreated reads.
     */
    public static final StatisticsFactory factory = new StatisticsFactory(null);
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
        return layoutInflater.inflate(R.layout.fragment_statistics, viewGroup, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearCache();
    }

    @Override
    @SuppressLint({"SetTextI18n"})
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, bundle);
        Gson gson = new Gson();
        Bundle arguments = getArguments();
        String str = "";
        if (arguments != null) {
            String string = arguments.getString("items");
            if (string != null) {
                str = string;
            }
        }
        // The token keeps the ArrayList element type, so Gson builds Stat objects rather than
        // generic maps. A missing argument leaves an empty string here.
        ArrayList<FootballItem.Stat> statistics = (ArrayList) gson.fromJson(str, new StatisticsTypeToken().getType());
        ((RecyclerView) view.findViewById(ViewIds.gameStatistic_recycler)).setHasFixedSize(true);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(ViewIds.gameStatistic_recycler);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "view.gameStatistic_recycler");
        // With a null list no adapter is set, and the recycler shows nothing.
        if (statistics != null) {
            recyclerView.setAdapter(new StatAdapter(statistics));
        }
    }

    public static final class StatisticsFactory {

        private StatisticsFactory() {
        }

        /**
         * Ignores its argument and delegates to the private constructor; the static factory field
         * is built through it.
         */
        public StatisticsFactory(DefaultConstructorMarker marker) {
            this();
        }

        public final StatisticsFragment newInstance(ArrayList<FootballItem.Stat> arrayList) {
            StatisticsFragment statisticsFragment = new StatisticsFragment();
            Bundle bundle = new Bundle();
            // The list is written under "items", matching the key onViewCreated reads; a null list
            // becomes the JSON literal null.
            bundle.putString("items", new Gson().toJson((Object) arrayList));
            statisticsFragment.setArguments(bundle);
            return statisticsFragment;
        }
    }

    /**
     * Subclassing TypeToken keeps ArrayList<FootballItem.Stat> available at runtime for Gson.
     */
    public static final class StatisticsTypeToken extends TypeToken<ArrayList<FootballItem.Stat>> {

        public StatisticsTypeToken() {
        }
    }

    /**
     * Binds one Stat per row. It keeps the list reference it was given and reads it on every bind,
     * so it does not copy the list.
     */
    private static final class StatAdapter extends RecyclerView.Adapter<StatAdapter.StatViewHolder> {

        /**
         * May be null; getItemCount then reports 0 rows, so onBindViewHolder is not asked for
         * positions.
         */
        private final ArrayList<FootballItem.Stat> stats;

        public StatAdapter(ArrayList<FootballItem.Stat> arrayList) {
            this.stats = arrayList;
        }

        @Override
        public void onBindViewHolder(StatViewHolder statViewHolder, int i) {
            FootballItem.Stat stat;
            Intrinsics.checkParameterIsNotNull(statViewHolder, "holder");
            ArrayList<FootballItem.Stat> arrayList = this.stats;
            // A null element is skipped, so that holder's views are not rebound for this position.
            if (arrayList != null && (stat = (FootballItem.Stat) arrayList.get(i)) != null) {
                statViewHolder.bind(stat);
            }
        }

        @Override
        public int getItemCount() {
            ArrayList<FootballItem.Stat> arrayList = this.stats;
            if (arrayList != null) {
                return arrayList.size();
            }
            return 0;
        }

        @Override
        public StatViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            Intrinsics.checkParameterIsNotNull(viewGroup, "parent");
            // Rows are inflated without being attached, because RecyclerView adds item views to
            // the parent itself.
            View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_statistic_item, viewGroup, false);
            Intrinsics.checkExpressionValueIsNotNull(inflate, "LayoutInflater.from(pare\u2026lse\n                    )");
            return new StatViewHolder(inflate);
        }

        /**
         * Inner holder for one statistic row; it is created only by onCreateViewHolder with an
         * inflated layout_statistic_item view.
         */
        public final class StatViewHolder extends RecyclerView.ViewHolder {

            /**
             * All child views are found once when the holder is built and then reused on every
             * bind of a recycled row.
             */
            private final TextView team1Tv = ((TextView) this.itemView.findViewById(R.id.statTeam1_tv));

            private final TextView team2Tv = ((TextView) this.itemView.findViewById(R.id.statTeam2_tv));

            private final AppCompatImageView icon = ((AppCompatImageView) this.itemView.findViewById(R.id.stat_icon));

            private final ProgressBar team1Progress = ((ProgressBar) this.itemView.findViewById(R.id.statTeam1_progress));

            private final ProgressBar team2Progress = ((ProgressBar) this.itemView.findViewById(R.id.statTeam2_progress));

            private final TextView title = ((TextView) this.itemView.findViewById(R.id.stat_rowTitle));

            public StatViewHolder(View view) {
                super(view);
            }


            public final void bind(FootballItem.Stat stat) {
                Intrinsics.checkParameterIsNotNull(stat, "stat");
                String team2Value = stat.getTeam2Value();
                String team1Value = stat.getTeam1Value();
                // A missing value counts as 0. A value that is not a plain integer makes
                // Integer.parseInt throw NumberFormatException, which aborts the bind.
                int parseInt = Integer.parseInt(team2Value != null ? team2Value : "0");
                int parseInt2 = Integer.parseInt(team1Value != null ? team1Value : "0");
                // Each text view is paired with the progress bar that receives the same parsed
                // number in both branches below.
                TextView textView = this.team1Tv;
                Intrinsics.checkExpressionValueIsNotNull(textView, "team1Tv");
                textView.setText(String.valueOf(parseInt));
                TextView textView2 = this.team2Tv;
                Intrinsics.checkExpressionValueIsNotNull(textView2, "team2Tv");
                textView2.setText(String.valueOf(parseInt2));
                Integer type2 = stat.getType();
                // Type codes come from GameStatType.INSTANCE rather than literals; a null type
                // falls into the relative branch below.
                int malekiatToop = FootballItem.Stat.GameStatType.INSTANCE.getMalekiatToop();
                boolean z = false;
                // Ball possession values are already percentages; other stats are shown relative to their sum.
                if (type2 == null || type2.intValue() != malekiatToop) {
                    // Each side gets its share of the sum, truncated. Values 6 and 4 give 60 and
                    // 40, values 1 and 2 give 33 and 66, and a zero sum gives 0 to both without
                    // dividing.
                    int i = parseInt + parseInt2;
                    ProgressBar progressBar = this.team1Progress;
                    Intrinsics.checkExpressionValueIsNotNull(progressBar, "team1Progress");
                    progressBar.setProgress(i > 0 ? (parseInt * 100) / i : 0);
                    ProgressBar progressBar2 = this.team2Progress;
                    Intrinsics.checkExpressionValueIsNotNull(progressBar2, "team2Progress");
                    int i2 = 0;
                    if (i > 0) {
                        i2 = (parseInt2 * 100) / i;
                    }
                    progressBar2.setProgress(i2);
                } else {
                    // The sign is appended after the number was set, so a value of 55 reads "55%".
                    this.team1Tv.append("%");
                    this.team2Tv.append("%");
                    ProgressBar progressBar3 = this.team1Progress;
                    Intrinsics.checkExpressionValueIsNotNull(progressBar3, "team1Progress");
                    // Values go to the bars unscaled, so they are expected to lie within the bars'
                    // range.
                    progressBar3.setProgress(parseInt);
                    ProgressBar progressBar4 = this.team2Progress;
                    Intrinsics.checkExpressionValueIsNotNull(progressBar4, "team2Progress");
                    progressBar4.setProgress(parseInt2);
                }
                // A second chain, separate from the bar logic, picks the drawable and a fixed
                // title string for the type. Branches are tested in order and the first matching
                // code wins.
                Integer type3 = stat.getType();
                int malekiatToop2 = FootballItem.Stat.GameStatType.INSTANCE.getMalekiatToop();
                if (type3 != null && type3.intValue() == malekiatToop2) {
                    this.icon.setImageResource(R.drawable.ic_football_ball);
                    TextView textView3 = this.title;
                    Intrinsics.checkExpressionValueIsNotNull(textView3, "title");
                    textView3.setText("\u0645\u0627\u0644\u06a9\u06cc\u062a \u062a\u0648\u067e");
                } else {
                    // Each later branch repeats the same pattern: read the code from
                    // GameStatType.INSTANCE, compare it with the non-null type, then set one
                    // drawable and one title.
                    int type4 = FootballItem.Stat.GameStatType.INSTANCE.getShoot();
                    if (type3 != null && type3.intValue() == type4) {
                        this.icon.setImageResource(R.drawable.ic_out_goal);
                        TextView textView4 = this.title;
                        Intrinsics.checkExpressionValueIsNotNull(textView4, "title");
                        textView4.setText("\u0634\u0648\u062a \u062e\u0627\u0631\u062c \u0686\u0627\u0631\u0686\u0648\u0628");
                    } else {
                        int type5 = FootballItem.Stat.GameStatType.INSTANCE.getShootCharchub();
                        if (type3 != null && type3.intValue() == type5) {
                            this.icon.setImageResource(R.drawable.ic_in_goal);
                            TextView textView5 = this.title;
                            Intrinsics.checkExpressionValueIsNotNull(textView5, "title");
                            textView5.setText("\u0634\u0648\u062a \u062f\u0627\u062e\u0644 \u0686\u0627\u0631\u0686\u0648\u0628");
                        } else {
                            int type6 = FootballItem.Stat.GameStatType.INSTANCE.getCorner();
                            if (type3 != null && type3.intValue() == type6) {
                                this.icon.setImageResource(R.drawable.ic_corner);
                                TextView textView6 = this.title;
                                Intrinsics.checkExpressionValueIsNotNull(textView6, "title");
                                textView6.setText("\u06a9\u0631\u0646\u0631");
                            } else {
                                int type7 = FootballItem.Stat.GameStatType.INSTANCE.getKhata();
                                if (type3 != null && type3.intValue() == type7) {
                                    this.icon.setImageResource(R.drawable.ic_whistle);
                                    TextView textView7 = this.title;
                                    Intrinsics.checkExpressionValueIsNotNull(textView7, "title");
                                    textView7.setText("\u062e\u0637\u0627");
                                } else {
                                    int type8 = FootballItem.Stat.GameStatType.INSTANCE.getCartZard();
                                    if (type3 != null && type3.intValue() == type8) {
                                        this.icon.setImageResource(R.drawable.ic_yellow_card);
                                        TextView textView8 = this.title;
                                        Intrinsics.checkExpressionValueIsNotNull(textView8, "title");
                                        textView8.setText("\u06a9\u0627\u0631\u062a \u0632\u0631\u062f");
                                    } else {
                                        int type9 = FootballItem.Stat.GameStatType.INSTANCE.getCartGhermez();
                                        if (type3 != null && type3.intValue() == type9) {
                                            this.icon.setImageResource(R.drawable.ic_red_card);
                                            TextView textView9 = this.title;
                                            Intrinsics.checkExpressionValueIsNotNull(textView9, "title");
                                            textView9.setText("\u06a9\u0627\u0631\u062a \u0642\u0631\u0645\u0632");
                                        } else {
                                            // The last check goes through a flag. An unmatched or
                                            // null type sets neither the icon nor the title.
                                            int type10 = FootballItem.Stat.GameStatType.INSTANCE.getOffside();
                                            if (type3 != null && type3.intValue() == type10) {
                                                z = true;
                                            }
                                            if (z) {
                                                this.icon.setImageResource(R.drawable.ic_offside_flag);
                                                TextView textView10 = this.title;
                                                Intrinsics.checkExpressionValueIsNotNull(textView10, "title");
                                                textView10.setText("\u0622\u0641\u0633\u0627\u06cc\u062f");
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                View view = this.itemView;
                Intrinsics.checkExpressionValueIsNotNull(view, "itemView");
                // FontExtensionsKt.changeFont runs on the whole row view after every text has been
                // set.
                FontExtensionsKt.changeFont(view);
            }
        }
    }
}
