/*
 * Shows a list of football games as rows with both teams' scores, names and logos, a group title,
 * a match-state label and a prediction control. onCreateViewHolder inflates a row,
 * onBindViewHolder hands the game at that position to GameViewHolder.bind, and bind fills every
 * view and attaches a PredictClickListener and a DetailClickListener. The games list and the
 * optional item click listener are shared with PredictionResultHandler. After the server accepts a
 * prediction, that handler re-binds the holder if it still shows the same game, then passes the
 * game to the listener.
 */
package iran.tikapp.tik.fragments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.FontExtensionsKt;

import com.github.ybq.android.spinkit.SpinKitView;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import iran.tikapp.tik.R;
import iran.tikapp.tik.ViewIds;
import iran.tikapp.tik.models.itemModels.items.FootballItem;
import iran.tikapp.tik.models.itemModels.items.FootballScoreItem;
import iran.tikapp.tik.util.AppExtensionsKt;

import java.util.List;

public final class GameListAdapter extends RecyclerView.Adapter<GameListAdapter.GameViewHolder> {
    /**
     * A null list gives zero items. PredictionResultHandler looks up games here with indexOf to
     * check whether a holder still shows a given game, so the list should hold the same instances
     * that are bound to rows.
     */
    final List<FootballScoreItem.GameOfDate.Game> games;
    /**
     * May stay null. In the shown code it is called only by PredictionResultHandler, after a
     * prediction succeeds, with the game that was predicted.
     */
    private Function1<? super FootballScoreItem.GameOfDate.Game, Unit> itemClickListener;

    /**
     * The list is kept by reference, so changes made to it later are shown once the adapter is
     * notified.
     */
    public GameListAdapter(List<FootballScoreItem.GameOfDate.Game> games) {
        this.games = games;
    }

    public final void setItemClickListener(Function1<? super FootballScoreItem.GameOfDate.Game, Unit> value) {
        this.itemClickListener = value;
    }

    @Override
    public void onBindViewHolder(GameViewHolder holder, int position) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        List<FootballScoreItem.GameOfDate.Game> gameList = this.games;
        // With a null list getItemCount returns zero and RecyclerView binds nothing, but bind
        // still accepts a null game and then leaves the row untouched.
        holder.bind(gameList != null ? gameList.get(position) : null);
    }

    /**
     * An unchecked cast from the wildcard field type; callers get the stored function, or null,
     * typed for Game.
     */
    @SuppressWarnings("unchecked")
    public final Function1<FootballScoreItem.GameOfDate.Game, Unit> getItemClickListener() {
        return (Function1<FootballScoreItem.GameOfDate.Game, Unit>) this.itemClickListener;
    }

    @Override
    public int getItemCount() {
        List<FootballScoreItem.GameOfDate.Game> gameList = this.games;
        return gameList != null ? gameList.size() : 0;
    }

    @Override
    public GameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        // attachToRoot is false because RecyclerView adds the row itself; the parent is passed so
        // the layout's params are resolved against it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_games, parent, false);
        Intrinsics.checkExpressionValueIsNotNull(view, "LayoutInflater.from(pare\u2026ist_games, parent, false)");
        return new GameViewHolder(view);
    }

	public final class GameViewHolder extends RecyclerView.ViewHolder {

		/**
		 * The enclosing adapter, kept so that PredictionResultHandler can reach its games list and
		 * its click listener from a holder.
		 */
		final GameListAdapter adapter;

		public GameViewHolder(View view) {
			super(view);
			Intrinsics.checkParameterIsNotNull(view, "view");
			this.adapter = GameListAdapter.this;
		}

		/**
		 * Fills the row from one game. When the game, its teams list or the first team is null,
		 * nothing is changed, and the row keeps whatever an earlier bind left in it. Index 0 of
		 * the teams list is used as the home side and index 1 as the away side, for scores, names
		 * and logos alike.
		 */
		public final void bind(FootballScoreItem.GameOfDate.Game item) {
			View holderView = itemView;
			Intrinsics.checkExpressionValueIsNotNull(holderView, "itemView");
			final Context context = holderView.getContext();
			FootballItem.Team homeTeam;
			FootballItem.Team awayTeam;
			if (item != null) {
				List<FootballItem.Team> teams = item.getTeams();
				if (teams != null) {
					homeTeam = teams.get(0);
					if (homeTeam != null) {
						List<FootballItem.Team> teamList = item.getTeams();
						awayTeam = teamList.get(1);
						View itemRow = itemView;
						Intrinsics.checkExpressionValueIsNotNull(itemRow, "itemView");
						TextView label = (TextView) itemRow.findViewById(ViewIds.tv_team1_score);
						Intrinsics.checkExpressionValueIsNotNull(label, "itemView.tv_team1_score");
						// A missing goal count shows a single space. Any other value shows its
						// toString, so a count of 3 shows "3".
						Object homeGoals = homeTeam.getGoals();
						label.setText((homeGoals == null ? " " : homeGoals).toString());
						View row = itemView;
						Intrinsics.checkExpressionValueIsNotNull(row, "itemView");
						label = (TextView) row.findViewById(ViewIds.tv_team2_score);
						Intrinsics.checkExpressionValueIsNotNull(label, "itemView.tv_team2_score");
						Object awayGoals = awayTeam.getGoals();
						label.setText((awayGoals == null ? " " : awayGoals).toString());
						row = itemView;
						Intrinsics.checkExpressionValueIsNotNull(row, "itemView");
						label = (TextView) row.findViewById(ViewIds.tv_team1_name);
						Intrinsics.checkExpressionValueIsNotNull(label, "itemView.tv_team1_name");
						label.setText(homeTeam.getTitle());

						row = itemView;
						Intrinsics.checkExpressionValueIsNotNull(row, "itemView");
						label = (TextView) row.findViewById(ViewIds.tv_team2_name);
						Intrinsics.checkExpressionValueIsNotNull(label, "itemView.tv_team2_name");
						label.setText(awayTeam.getTitle());
						row = itemView;
						Intrinsics.checkExpressionValueIsNotNull(row, "itemView");
						// Each logo view gets its team's logo value through loadSrc.
						AppCompatImageView logoView = (AppCompatImageView) row.findViewById(ViewIds.iv_team1);
						Intrinsics.checkExpressionValueIsNotNull(logoView, "itemView.iv_team1");
						AppExtensionsKt.loadSrc(logoView, homeTeam.getLogo());
						row = itemView;
						Intrinsics.checkExpressionValueIsNotNull(row, "itemView");
						logoView = (AppCompatImageView) row.findViewById(ViewIds.iv_team2);
						Intrinsics.checkExpressionValueIsNotNull(logoView, "itemView.iv_team2");
						AppExtensionsKt.loadSrc(logoView, awayTeam.getLogo());
						row = itemView;
						Intrinsics.checkExpressionValueIsNotNull(row, "itemView");
						label = (TextView) row.findViewById(ViewIds.tv_title);
						Intrinsics.checkExpressionValueIsNotNull(label, "itemView.tv_title");
						// The title line shows the game's group, not the teams.
						label.setText(item.getGroup());

						row = itemView;
						Intrinsics.checkExpressionValueIsNotNull(row, "itemView");
						label = (TextView) row.findViewById(ViewIds.tv_match_state);
						Intrinsics.checkExpressionValueIsNotNull(label, "itemView.tv_match_state");

						String matchStateText;

						// Each handled status sets the label text and breaks out of this labelled
						// block, so the fallback assignment below is skipped. A null status, or
						// one that leaves the switch without breaking out of the block, reaches
						// the fallback instead.
						resolveState:
						{
							FootballItem.Status2 status = item.getStatus2();
							if (status != null) {
								// Rows are recycled, so each named case sets the visibility of
								// both the start time and the live icon, and a previous game's
								// state does not stay on screen.
								switch (status) {
									case Pen://پنالتی
										row = itemView;
										Intrinsics.checkExpressionValueIsNotNull(row, "itemView");
										TextView startTime = (TextView) row.findViewById(ViewIds.list_game_start_time);
										Intrinsics.checkExpressionValueIsNotNull(startTime, "itemView.list_game_start_time");
										// The start time keeps its space while the live icon
										// shows.
										startTime.setVisibility(View.INVISIBLE);

										row = itemView;
										Intrinsics.checkExpressionValueIsNotNull(row, "itemView");
										SpinKitView lsl = (SpinKitView) row.findViewById(ViewIds.list_game_live_icon);
										Intrinsics.checkExpressionValueIsNotNull(lsl, "itemView.list_game_live_icon");
										lsl.setVisibility(View.VISIBLE);
										matchStateText = "(پنالتی)";


										break resolveState;

									case AET://وقت اضافه
										row = itemView;
										Intrinsics.checkExpressionValueIsNotNull(row, "itemView");
										TextView startTimeView = (TextView) row.findViewById(ViewIds.list_game_start_time);
										Intrinsics.checkExpressionValueIsNotNull(startTimeView, "itemView.list_game_start_time");
										startTimeView.setVisibility(View.INVISIBLE);

										row = itemView;
										Intrinsics.checkExpressionValueIsNotNull(row, "itemView");
										SpinKitView sl = (SpinKitView) row.findViewById(ViewIds.list_game_live_icon);
										Intrinsics.checkExpressionValueIsNotNull(sl, "itemView.list_game_live_icon");
										sl.setVisibility(View.VISIBLE);
										matchStateText = "(وقت اضافه)";
										break resolveState;
									// For a finished game the start time is set to GONE and gives
									// up its space, while the live icon is INVISIBLE and keeps its
									// space.
									case FT://تمام شده
										row = itemView;
										Intrinsics.checkExpressionValueIsNotNull(row, "itemView");
										startTimeView = (TextView) row.findViewById(ViewIds.list_game_start_time);
										Intrinsics.checkExpressionValueIsNotNull(startTimeView, "itemView.list_game_start_time");
										startTimeView.setVisibility(View.GONE);

										row = itemView;
										Intrinsics.checkExpressionValueIsNotNull(row, "itemView");
										sl = (SpinKitView) row.findViewById(ViewIds.list_game_live_icon);
										Intrinsics.checkExpressionValueIsNotNull(sl, "itemView.list_game_live_icon");
										sl.setVisibility(View.INVISIBLE);

										matchStateText = "(تمام شده)";

										break resolveState;
									case HT://بین دو نیمه
										row = itemView;
										Intrinsics.checkExpressionValueIsNotNull(row, "itemView");
										startTimeView = (TextView) row.findViewById(ViewIds.list_game_start_time);
										Intrinsics.checkExpressionValueIsNotNull(startTimeView, "itemView.list_game_start_time");
										startTimeView.setVisibility(View.INVISIBLE);

										row = itemView;
										Intrinsics.checkExpressionValueIsNotNull(row, "itemView");
										sl = (SpinKitView) row.findViewById(ViewIds.list_game_live_icon);
										Intrinsics.checkExpressionValueIsNotNull(sl, "itemView.list_game_live_icon");
										sl.setVisibility(View.VISIBLE);
										matchStateText = "(بین دو نیمه)";

										break resolveState;
									case During://در حال انجام
										row = itemView;
										Intrinsics.checkExpressionValueIsNotNull(row, "itemView");
										startTimeView = (TextView) row.findViewById(ViewIds.list_game_start_time);
										Intrinsics.checkExpressionValueIsNotNull(startTimeView, "itemView.list_game_start_time");
										startTimeView.setVisibility(View.INVISIBLE);

										row = itemView;
										Intrinsics.checkExpressionValueIsNotNull(row, "itemView");
										sl = (SpinKitView) row.findViewById(ViewIds.list_game_live_icon);
										Intrinsics.checkExpressionValueIsNotNull(sl, "itemView.list_game_live_icon");
										sl.setVisibility(View.VISIBLE);
										matchStateText = "(در حال انجام)";

										break resolveState;
									// For a game that has not started, the start time shows the
									// fixed prefix and then getTime(). A time of "18:30" shows the
									// prefix followed by 18:30. The time is made visible and the
									// live icon is removed with GONE.
									case NT://شروع نشده
										row = itemView;
										Intrinsics.checkExpressionValueIsNotNull(row, "itemView");
										startTime = (TextView) row.findViewById(ViewIds.list_game_start_time);
										Intrinsics.checkExpressionValueIsNotNull(startTime, "itemView.list_game_start_time");
										startTime.setText(" ساعت " + item.getTime());

										row = itemView;
										Intrinsics.checkExpressionValueIsNotNull(row, "itemView");
										startTime = (TextView) row.findViewById(ViewIds.list_game_start_time);
										Intrinsics.checkExpressionValueIsNotNull(startTime, "itemView.list_game_start_time");
										startTime.setVisibility(View.VISIBLE);

										row = itemView;
										Intrinsics.checkExpressionValueIsNotNull(row, "itemView");
										sl = (SpinKitView) row.findViewById(ViewIds.list_game_live_icon);
										Intrinsics.checkExpressionValueIsNotNull(sl, "itemView.list_game_live_icon");
										sl.setVisibility(View.GONE);
										matchStateText = "(شروع نشده)";

										break resolveState;
									case Awarded:
										row = itemView;
										Intrinsics.checkExpressionValueIsNotNull(row, "itemView");
										startTime = (TextView) row.findViewById(ViewIds.list_game_start_time);
										Intrinsics.checkExpressionValueIsNotNull(startTime, "itemView.list_game_start_time");
										startTime.setVisibility(View.INVISIBLE);

										row = itemView;
										Intrinsics.checkExpressionValueIsNotNull(row, "itemView");
										sl = (SpinKitView) row.findViewById(ViewIds.list_game_live_icon);
										Intrinsics.checkExpressionValueIsNotNull(sl, "itemView.list_game_live_icon");
										sl.setVisibility(View.VISIBLE);

										break;
									// The Cancl case, and the Post case after it, use the same
									// layout as NT: the prefixed time is visible and the live icon
									// is GONE. Only the label differs.
									case Cancl://لغو شده
										row = itemView;
										Intrinsics.checkExpressionValueIsNotNull(row, "itemView");
										startTime = (TextView) row.findViewById(ViewIds.list_game_start_time);
										Intrinsics.checkExpressionValueIsNotNull(startTime, "itemView.list_game_start_time");
										startTime.setText(" ساعت " + item.getTime());

										row = itemView;
										Intrinsics.checkExpressionValueIsNotNull(row, "itemView");
										startTime = (TextView) row.findViewById(ViewIds.list_game_start_time);
										Intrinsics.checkExpressionValueIsNotNull(startTime, "itemView.list_game_start_time");
										startTime.setVisibility(View.VISIBLE);

										row = itemView;
										Intrinsics.checkExpressionValueIsNotNull(row, "itemView");
										sl = (SpinKitView) row.findViewById(ViewIds.list_game_live_icon);
										Intrinsics.checkExpressionValueIsNotNull(sl, "itemView.list_game_live_icon");
										sl.setVisibility(View.GONE);
										matchStateText = "(لغو شده)";

										break resolveState;
									case Post://تعویق شده

										row = itemView;
										Intrinsics.checkExpressionValueIsNotNull(row, "itemView");
										startTime = (TextView) row.findViewById(ViewIds.list_game_start_time);
										Intrinsics.checkExpressionValueIsNotNull(startTime, "itemView.list_game_start_time");
										startTime.setText(" ساعت " + item.getTime());

										row = itemView;
										Intrinsics.checkExpressionValueIsNotNull(row, "itemView");
										startTime = (TextView) row.findViewById(ViewIds.list_game_start_time);
										Intrinsics.checkExpressionValueIsNotNull(startTime, "itemView.list_game_start_time");
										startTime.setVisibility(View.VISIBLE);

										row = itemView;
										Intrinsics.checkExpressionValueIsNotNull(row, "itemView");
										sl = (SpinKitView) row.findViewById(ViewIds.list_game_live_icon);
										Intrinsics.checkExpressionValueIsNotNull(sl, "itemView.list_game_live_icon");
										sl.setVisibility(View.GONE);
										matchStateText = "(تعویق شده)";
										break resolveState;
									default:
								}
							}

							// Fallback label, used for a null status and for any status that
							// leaves the switch without breaking out of the block.
							matchStateText = "(نامشخص)";
						}

						label.setText((CharSequence) matchStateText);
						// areEqual against true makes a null allowPredicate count as false. In
						// that case the predict text is hidden and the result container is shown.
						if (Intrinsics.areEqual(item.getAllowPredicate(), true)) {
							row = itemView;
							Intrinsics.checkExpressionValueIsNotNull(row, "itemView");
							TextView predictTextView = (TextView) row
									.findViewById(ViewIds.listGame_predictTv);
							AppExtensionsKt.showView(predictTextView);

							row = itemView;
							Intrinsics.checkExpressionValueIsNotNull(row, "itemView");
							LinearLayout resultContainer = (LinearLayout) row
									.findViewById(ViewIds.listGame_resultContainer);
							AppExtensionsKt.hideView(resultContainer);
						} else {
							row = itemView;
							Intrinsics.checkExpressionValueIsNotNull(row, "itemView");
							TextView predictTextView = (TextView) row
									.findViewById(ViewIds.listGame_predictTv);
							AppExtensionsKt.hideView(predictTextView);

							row = itemView;
							Intrinsics.checkExpressionValueIsNotNull(row, "itemView");
							LinearLayout resultContainer = (LinearLayout) row
									.findViewById(ViewIds.listGame_resultContainer);
							AppExtensionsKt.showView(resultContainer);

						}

						String text;
						// With a stored prediction the text is the home goals, two spaces, a dash,
						// two spaces and the away goals, so 2 and 1 give "2  -  1". Without one, a
						// fixed prompt is shown.
						if (item.getUserPredication() != null) {
							row = itemView;
							Intrinsics.checkExpressionValueIsNotNull(row, "itemView");
							label = (TextView) row.findViewById(ViewIds.listGame_predictTv);
							Intrinsics.checkExpressionValueIsNotNull(label, "itemView.listGame_predictTv");

							text = item.getUserPredication().getHomeGoals() + "  -  " + item.getUserPredication().getAwayGoals();
						} else {
							row = itemView;
							Intrinsics.checkExpressionValueIsNotNull(row, "itemView");
							label = (TextView) row.findViewById(ViewIds.listGame_predictTv);
							Intrinsics.checkExpressionValueIsNotNull(label, "itemView.listGame_predictTv");

							text = "پیش بینی";

						}

						// The predict text is set even while its view is hidden, so it is already
						// correct if a later bind shows it.
						label.setText(text);
						// New listeners are attached on every bind and replace those of the game
						// this recycled row showed before. The predict listener keeps this holder,
						// so a later server reply can re-bind it.
						row = itemView;
						Intrinsics.checkExpressionValueIsNotNull(row, "itemView");
						((TextView) row.findViewById(ViewIds.listGame_predictTv))
								.setOnClickListener((android.view.View.OnClickListener) (new PredictClickListener(this, context, item)));
						row = itemView;
						Intrinsics.checkExpressionValueIsNotNull(row, "itemView");
						((LinearLayout) row.findViewById(ViewIds.btn_detail))
								.setOnClickListener((android.view.View.OnClickListener) (new DetailClickListener(context, item)));
						// changeFont gets the topmost view of whatever hierarchy the row is in at
						// bind time. getRootView returns the row itself only when the row has no
						// parent.
						row = itemView;
						Intrinsics.checkExpressionValueIsNotNull(row, "itemView");
						row = row.getRootView();
						Intrinsics.checkExpressionValueIsNotNull(row, "itemView.rootView");
						FontExtensionsKt.changeFont(row);
					}
				}
			}
		}
	}
}
