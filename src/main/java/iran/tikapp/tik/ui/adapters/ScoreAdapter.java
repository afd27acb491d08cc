/*
 * Shows a list of scores, one list_other_scores row per ScoreModel with its name and amount, then
 * changes fonts on the row's root view.
 */
package iran.tikapp.tik.ui.adapters;

import android.view.View;
import android.widget.TextView;

import app.ui.FontExtensionsKt;
import app.ui.adapter.BaseItemAdapter;

import kotlin.jvm.internal.Intrinsics;

import iran.tikapp.tik.R;
import iran.tikapp.tik.ViewIds;
import iran.tikapp.tik.models.accountModels.ScoreModel;

public final class ScoreAdapter extends BaseItemAdapter<ScoreModel> {
    @Override
    public BaseItemAdapter.ItemType2[] getAdapterItems() {
        // Registers one entry tying list_other_scores to ScoreModel and this ViewHolder.
        return new BaseItemAdapter.ItemType2[]{new TypedItemType(R.layout.list_other_scores, ScoreModel.class, ViewHolder.class)};
    }

    public static final class ViewHolder extends ItemViewHolder<ScoreModel> {
        @Override
        public void bindItem(ScoreModel item, int position) {
            Intrinsics.checkParameterIsNotNull(item, "item");
            TextView scoreName = (TextView)this.itemView.findViewById(ViewIds.tv_scoreName);
            Intrinsics.checkExpressionValueIsNotNull(scoreName, "itemView.tv_scoreName");
            scoreName.setText(item.getName());
            TextView scoreValue = (TextView)this.itemView.findViewById(ViewIds.tv_scoreValue);
            Intrinsics.checkExpressionValueIsNotNull(scoreValue, "itemView.tv_scoreValue");
            // The amount is converted with String.valueOf first, because passing an int to setText
            // would be read as a string resource id.
            scoreValue.setText(String.valueOf(item.getAmount()));
            View view = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull(view, "itemView");
            View rootView = view.getRootView();
            Intrinsics.checkExpressionValueIsNotNull(rootView, "itemView.rootView");
            // Fonts are changed on the whole root view, not just this row.
            FontExtensionsKt.changeFont(rootView);
        }

        public ViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkParameterIsNotNull(itemView, "itemView");
        }
    }
}
