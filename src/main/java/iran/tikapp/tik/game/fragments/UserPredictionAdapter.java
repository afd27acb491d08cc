/*
 * Lists per-user score predictions, one row per entry, each showing a percentage, a home–away
 * score and a count. The adapter keeps the list it is given and reads it on every bind. A null
 * list shows no rows, and a null entry or null field is shown as 0.
 */
package iran.tikapp.tik.game.fragments;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

import iran.tikapp.tik.R;
import iran.tikapp.tik.models.itemModels.items.FootballItem;

import java.util.ArrayList;

public final class UserPredictionAdapter extends RecyclerView.Adapter<UserPredictionAdapter.UserPredictionViewHolder> {

    /**
     * Stored as passed and may be null; getItemCount and onBindViewHolder both check for that.
     */
    private final ArrayList<FootballItem.Prediction.UserPrediction> predictions;

    public UserPredictionAdapter(ArrayList<FootballItem.Prediction.UserPrediction> arrayList) {
        this.predictions = arrayList;
    }

    @Override
    public void onBindViewHolder(UserPredictionViewHolder userPredictionViewHolder, int i) {
        Intrinsics.checkParameterIsNotNull(userPredictionViewHolder, "holder");
        ArrayList<FootballItem.Prediction.UserPrediction> arrayList = this.predictions;
        // With a null list getItemCount is 0, so binding normally runs only with a list; a null
        // element in it is still bound and shows zeros.
        userPredictionViewHolder.bind(arrayList != null ? (FootballItem.Prediction.UserPrediction) arrayList.get(i) : null);
    }

    @Override
    public int getItemCount() {
        ArrayList<FootballItem.Prediction.UserPrediction> arrayList = this.predictions;
        if (arrayList != null) {
            return arrayList.size();
        }
        return 0;
    }

    @Override
    public UserPredictionViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Intrinsics.checkParameterIsNotNull(viewGroup, "parent");
        // Rows are inflated without being attached, because RecyclerView adds item views to the
        // parent itself.
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_users_prediction, viewGroup, false);
        Intrinsics.checkExpressionValueIsNotNull(inflate, "LayoutInflater.from(pare…rediction, parent, false)");
        return new UserPredictionViewHolder(inflate);
    }

    /**
     * Static holder; it reads no adapter state and gets each entry only through bind.
     */
    public static final class UserPredictionViewHolder extends RecyclerView.ViewHolder {

        /**
         * The three text views are found once when the holder is built and then reused on every
         * bind.
         */
        private final TextView percentTv = ((TextView) itemView.findViewById(R.id.usersPred_percentTv));

        private final TextView predTv = ((TextView) itemView.findViewById(R.id.usersPred_predTv));

        private final TextView countTv = ((TextView) itemView.findViewById(R.id.usersPred_countTv));

        public UserPredictionViewHolder(View view) {
            super(view);
        }

        @SuppressLint({"SetTextI18n"})
        public final void bind(FootballItem.Prediction.UserPrediction userPrediction) {
            TextView percentTv = this.percentTv;
            Intrinsics.checkExpressionValueIsNotNull(percentTv, "percent");
            StringBuilder sb = new StringBuilder();
            // The sign comes before the number, so a percent of 45 is shown as "% 45".
            sb.append("% ");
            Integer percent = userPrediction != null ? userPrediction.getPercent() : null;
            if (percent == null) {
                percent = 0;
            }
            sb.append(percent.intValue());
            percentTv.setText(sb.toString());
            TextView textView = this.predTv;
            Intrinsics.checkExpressionValueIsNotNull(textView, "pred");
            StringBuilder sb2 = new StringBuilder();
            Integer homeGoals = userPrediction != null ? userPrediction.getHomeGoals() : null;
            if (homeGoals == null) {
                homeGoals = 0;
            }
            sb2.append(homeGoals.intValue());
            // Home goals, two spaces, a dash, two spaces, then away goals: 2 and 1 give "2  -  1".
            sb2.append("  -  ");
            Integer awayGoals = userPrediction != null ? userPrediction.getAwayGoals() : null;
            if (awayGoals == null) {
                awayGoals = 0;
            }
            sb2.append(awayGoals.intValue());
            textView.setText(sb2.toString());
            TextView textView2 = this.countTv;
            Intrinsics.checkExpressionValueIsNotNull(textView2, "count");
            Integer count = userPrediction != null ? userPrediction.getCount() : null;
            if (count == null) {
                count = 0;
            }
            // The count is shown as a bare number, or 0 when the entry or its count is missing.
            textView2.setText(String.valueOf(count.intValue()));
        }
    }
}
