/*
 * Binds one football game row: the two teams' scores, names and logos, the group title, a status
 * label with matching start-time and live-icon visibility, and either a prediction button or the
 * result area. The adapter registers a single row type for the game model, and ViewHolder.bindItem
 * fills the inflated row each time it is bound. Tapping the prediction button hands the holder,
 * game and position to PredictClickListener, which opens the prediction dialog. Tapping the detail
 * button starts BaseActivity2 for the game's id.
 */
package iran.tikapp.tik.ui.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import app.ui.FontExtensionsKt;
import app.ui.adapter.BaseItemAdapter;

import com.github.ybq.android.spinkit.SpinKitView;

import kotlin.jvm.internal.Intrinsics;

import iran.tikapp.tik.R;
import iran.tikapp.tik.models.blockModels.ItemType;
import iran.tikapp.tik.models.itemModels.items.FootballItem;
import iran.tikapp.tik.models.itemModels.items.FootballScoreItem;
import iran.tikapp.tik.ui.activities.BaseActivity2;
import iran.tikapp.tik.util.AppExtensionsKt;

import java.util.List;

public final class GameResultAdapter extends BaseItemAdapter<FootballScoreItem.GameOfDate.Game> {
    public static final class ViewHolder extends BaseItemAdapter.ItemViewHolder<FootballScoreItem.GameOfDate.Game> {
        public ViewHolder(View itemView) {
            super(itemView);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void bindItem(FootballScoreItem.GameOfDate.Game item, int pos) {
            // Views are looked up by id on every bind, and text or visibility is assigned again
            // each time, so a recycled row has its earlier values overwritten by this game's
            // values.
            FootballItem.Team team1;
            List<FootballItem.Team> teams = item.getTeams();
            // team1 is read from index 1 and team2 from index 0, so the second list entry fills
            // the team1 views. A null list or a null second entry returns before any view is
            // touched. The list must hold at least two entries, because get(1) on a shorter list
            // throws.
            if (teams == null || (team1 = teams.get(1)) == null) {
                return;
            }

            FootballItem.Team team2 = item.getTeams().get(0);
            // Fallback status label. It stays in place when the status is null or Awarded, because
            // those paths never reassign it.
            String text1 = "(نامشخص)";

            TextView game_team1_score = itemView.findViewById(R.id.tv_team1_score);
            Object goals = team1.getGoals();
            // A null goal count becomes a single space, so the score view is blanked instead of
            // showing the text null. Any non-null value is shown through toString.
            if (goals == null) {
                goals = " ";
            }
            game_team1_score.setText(goals.toString());
            TextView game_team2_score = itemView.findViewById(R.id.tv_team2_score);
            Object goals2 = team2.getGoals();
            if (goals2 == null) {
                goals2 = " ";
            }
            game_team2_score.setText(goals2.toString());
            TextView game_team1_name = itemView.findViewById(R.id.tv_team1_name);
            game_team1_name.setText(team1.getTitle());
            TextView game_team2_name = itemView.findViewById(R.id.tv_team2_name);
            game_team2_name.setText(team2.getTitle());
            AppCompatImageView game_team1_logo = itemView.findViewById(R.id.iv_team1);
            AppExtensionsKt.loadSrc(game_team1_logo, team1.getLogo());
            AppCompatImageView game_team2_logo = itemView.findViewById(R.id.iv_team2);
            AppExtensionsKt.loadSrc(game_team2_logo, team2.getLogo());
            TextView game_title = itemView.findViewById(R.id.tv_title);
            game_title.setText(item.getGroup());
            TextView game_match_status = itemView.findViewById(R.id.tv_match_state);
            FootballItem.Status2 status = item.getStatus2();
            // Each case sets the visibility of both the start time and the live icon, because a
            // recycled row may still carry another case's settings. Not-started, postponed and
            // cancelled games show the time and remove the icon. During, HT, AET, Pen and Awarded
            // show the icon and make the time INVISIBLE, so it keeps its space. FT removes the
            // time and hides the icon while keeping the icon's space.
            if (status != null) {
                switch (status) {
                    case NT:
                        TextView game_start_time = itemView.findViewById(R.id.list_game_start_time);
                        // The time follows a space-prefixed word, e.g. a getTime() of 18:30 yields
                        // " ساعت 18:30".
                        game_start_time.setText(" ساعت " + item.getTime());
                        game_start_time = itemView.findViewById(R.id.list_game_start_time);
                        game_start_time.setVisibility(View.VISIBLE);

                        SpinKitView game_live_icon = itemView.findViewById(R.id.list_game_live_icon);
                        game_live_icon.setVisibility(View.GONE);
                        text1 = "(شروع نشده)";
                        break;
                    case During:
                        game_live_icon = itemView.findViewById(R.id.list_game_live_icon);
                        game_live_icon.setVisibility(View.VISIBLE);

                        game_start_time = itemView.findViewById(R.id.list_game_start_time);
                        game_start_time.setVisibility(View.INVISIBLE);
                        text1 = "(در حال انجام)";
                        break;
                    case HT:
                        game_live_icon = itemView.findViewById(R.id.list_game_live_icon);
                        game_live_icon.setVisibility(View.VISIBLE);

                        game_start_time = itemView.findViewById(R.id.list_game_start_time);
                        game_start_time.setVisibility(View.INVISIBLE);
                        text1 = "(بین دو نیمه)";
                        break;
                    case FT:
                        game_start_time = itemView.findViewById(R.id.list_game_start_time);
                        game_start_time.setVisibility(View.GONE);

                        game_live_icon = itemView.findViewById(R.id.list_game_live_icon);
                        game_live_icon.setVisibility(View.INVISIBLE);
                        text1 = "(تمام شده)";
                        break;
                    case AET:
                        game_live_icon = itemView.findViewById(R.id.list_game_live_icon);
                        game_live_icon.setVisibility(View.VISIBLE);

                        game_start_time = itemView.findViewById(R.id.list_game_start_time);
                        game_start_time.setVisibility(View.INVISIBLE);
                        text1 = "(وقت اضافه)";
                        break;
                    case Pen:
                        game_live_icon = itemView.findViewById(R.id.list_game_live_icon);
                        game_live_icon.setVisibility(View.VISIBLE);

                        game_start_time = itemView.findViewById(R.id.list_game_start_time);
                        game_start_time.setVisibility(View.INVISIBLE);
                        text1 = "(پنالتی)";
                        break;
                    case Post:
                        game_start_time = itemView.findViewById(R.id.list_game_start_time);
                        game_start_time.setText(" ساعت " + item.getTime());
                        game_start_time = itemView.findViewById(R.id.list_game_start_time);
                        game_start_time.setVisibility(View.VISIBLE);

                        game_live_icon = itemView.findViewById(R.id.list_game_live_icon);
                        game_live_icon.setVisibility(View.GONE);
                        text1 = "(تعویق شده)";
                        break;
                    case Cancl:
                        game_start_time = itemView.findViewById(R.id.list_game_start_time);
                        game_start_time.setText(" ساعت " + item.getTime());
                        game_start_time = itemView.findViewById(R.id.list_game_start_time);
                        game_start_time.setVisibility(View.VISIBLE);

                        game_live_icon = itemView.findViewById(R.id.list_game_live_icon);
                        game_live_icon.setVisibility(View.GONE);
                        text1 = "(لغو شده)";
                        break;
                    // Awarded assigns no label, so the fallback chosen before the switch is shown.
                    case Awarded:
                        game_live_icon = itemView.findViewById(R.id.list_game_live_icon);
                        game_live_icon.setVisibility(View.VISIBLE);

                        game_start_time = itemView.findViewById(R.id.list_game_start_time);
                        game_start_time.setVisibility(View.INVISIBLE);
                }
            }
            // Set after the switch so the label matches whichever case ran, or the fallback when
            // status is null.
            game_match_status.setText(text1);
            // areEqual against true treats a null flag like false. Only an explicit true shows the
            // prediction button and hides the result container; every other value does the
            // reverse.
            if (Intrinsics.areEqual(item.getAllowPredicate(), true)) {
                TextView btn = itemView.findViewById(R.id.listGame_predictTv);
                AppExtensionsKt.showView(btn);
                LinearLayout layout = itemView.findViewById(R.id.listGame_resultContainer);
                AppExtensionsKt.hideView(layout);
            }else {
                TextView btn = itemView.findViewById(R.id.listGame_predictTv);
                AppExtensionsKt.hideView(btn);
                LinearLayout layout = itemView.findViewById(R.id.listGame_resultContainer);
                AppExtensionsKt.showView(layout);
            }
            // The button shows the stored prediction as home and away goals, e.g. 2 and 1 give "2
            // -  1"; without a prediction it shows a prompt instead. This text is set even when
            // the button is hidden.
            if (item.getUserPredication() != null){
                TextView btn = itemView.findViewById(R.id.listGame_predictTv);
                String text = item.getUserPredication().getHomeGoals()+"  -  "+item.getUserPredication().getAwayGoals();
                btn.setText(text);
            }else {
                TextView btn = itemView.findViewById(R.id.listGame_predictTv);
                btn.setText("پیش بینی کنید");
            }
            TextView btn = itemView.findViewById(R.id.listGame_predictTv);
            // A new listener is attached on each bind, capturing this holder, the current item and
            // pos. The submit path later compares pos with the holder's adapter position before
            // rebinding.
            btn.setOnClickListener(new PredictClickListener(this,item,pos));
            LinearLayout detailButton = itemView.findViewById(R.id.btn_detail);
            detailButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    Context context = getContext();
                    BaseActivity2.Companion companion = BaseActivity2.Companion;
                    Context context2 = getContext();
                    String id = item.getId();
                    // A null id is replaced by an empty string so the intent can still be built.
                    // The activity then opens with ItemType.Game from the holder's context.
                    if (id == null) {
                        id = "";
                    }
                    context.startActivity(companion.createIntent(context2, id, iran.tikapp.tik.models.blockModels.ItemType.Game));
                }
            });
            // Runs last so the font change reaches every text set above.
            FontExtensionsKt.changeFont(itemView.getRootView());
        }
    }

    @Override
    public BaseItemAdapter.ItemType2[] getAdapterItems() {
        // The only entry maps the list_games layout to the Game model and this ViewHolder, so
        // every row of this adapter uses that layout.
        return new BaseItemAdapter.ItemType2[]{new TypedItemType<>(R.layout.list_games, FootballScoreItem.GameOfDate.Game.class, ViewHolder.class)};
    }
}
