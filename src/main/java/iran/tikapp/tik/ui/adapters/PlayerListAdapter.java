/*
 * Fills list_player rows from GameActivity.TeamPlayer entries, with the home team name in
 * tv_team1_name and the away team name in tv_team2_name, then changes fonts under the row's
 * root_view layout. No click handling is attached.
 */
package iran.tikapp.tik.ui.adapters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.FontExtensionsKt;
import app.ui.adapter.BaseItemAdapter;

import kotlin.jvm.internal.Intrinsics;

import iran.tikapp.tik.R;
import iran.tikapp.tik.ViewIds;
import iran.tikapp.tik.ui.activities.GameActivity;

public final class PlayerListAdapter extends BaseItemAdapter<GameActivity.TeamPlayer> {
    public static final class ViewHolder extends ItemViewHolder<GameActivity.TeamPlayer> {
        public ViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkParameterIsNotNull(itemView, "itemView");
        }

        @Override
        public void bindItem(GameActivity.TeamPlayer item, int position) {
            Intrinsics.checkParameterIsNotNull(item, "item");
            TextView team1Name = (TextView)this.itemView.findViewById(ViewIds.tv_team1_name);
            Intrinsics.checkExpressionValueIsNotNull(team1Name, "itemView.tv_team1_name");
            team1Name.setText(item.getHomeTeam());
            TextView team2Name = (TextView)this.itemView.findViewById(ViewIds.tv_team2_name);
            Intrinsics.checkExpressionValueIsNotNull(team2Name, "itemView.tv_team2_name");
            team2Name.setText(item.getAwayTeam());
            // Fonts are changed on the LinearLayout found by root_view inside the row, not on
            // itemView or the window root; the cast requires that view to be a LinearLayout.
            LinearLayout rootLayout = (LinearLayout)this.itemView.findViewById(ViewIds.root_view);
            Intrinsics.checkExpressionValueIsNotNull(rootLayout, "itemView.root_view");
            FontExtensionsKt.changeFont(rootLayout);
        }
    }

    @Override
    public ItemType2[] getAdapterItems() {
        // Registers a plain ItemType2 with the layout, item class and holder class, where the
        // other adapters here use TypedItemType.
        return new ItemType2[]{new ItemType2(R.layout.list_player, GameActivity.TeamPlayer.class, ViewHolder.class)};
    }
}
