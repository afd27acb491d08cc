/*
 * Dialog for entering a predicted final score for one football game. onCreate shows both teams'
 * logos and names and limits both number pickers to 0 through 9. It then preloads the pickers from
 * the user's earlier prediction when the game has one. Save passes the two picker values to
 * onSubmit, home first, and then closes the dialog.
 */
package iran.tikapp.tik.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import iran.tikapp.tik.R;
import iran.tikapp.tik.ViewIds;
import iran.tikapp.tik.models.itemModels.items.FootballItem;
import iran.tikapp.tik.models.itemModels.items.FootballScoreItem;
import iran.tikapp.tik.util.AppExtensionsKt;

import java.util.List;

public final class PredictDialog extends Dialog {

    /**
     * Receives the home goals and then the away goals when Save is tapped. Setting it is optional.
     */
    private Function2<? super Integer, ? super Integer, Unit> onSubmit;

    private final FootballScoreItem.GameOfDate.Game game;

    public PredictDialog(Context context, FootballScoreItem.GameOfDate.Game game) {
        super(context, R.style.AppTheme_Dialog);
        this.game = game;
    }

    public static final Function2 getOnSubmit(PredictDialog dialog) {
        return dialog.onSubmit;
    }

    public final void setOnSubmit(Function2<? super Integer, ? super Integer, Unit> listener) {
        this.onSubmit = listener;
    }

    /**
     * The views are filled here, so the game's data is read once, when the dialog is first
     * created.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.layout_predict_dialog);
        List<FootballItem.Team> gameTeams = this.game.getTeams();
        // Teams are read by position: index 0 is used as home and index 1 as away. If the team
        // list is null or its first entry is null, none of the setup below runs and the save
        // button gets no listener.
        FootballItem.Team homeTeam = gameTeams != null ? (FootballItem.Team)gameTeams.get(0) : null;
        if (homeTeam != null) {
            FootballItem.Team awayTeam = (FootballItem.Team)this.game.getTeams().get(1);
            AppCompatImageView logoView = (AppCompatImageView)this.findViewById(ViewIds.predictDialog_homeTeamIv);
            AppExtensionsKt.loadSrc(logoView, homeTeam.getLogo());
            logoView = (AppCompatImageView)this.findViewById(ViewIds.predictDialog_awayTeamIv);
            AppExtensionsKt.loadSrc(logoView, awayTeam.getLogo());
            TextView titleView = (TextView)this.findViewById(ViewIds.predictDialog_homeTeamTv);
            titleView.setText((CharSequence)homeTeam.getTitle());
            titleView = (TextView)this.findViewById(ViewIds.predictDialog_awayTeamTv);
            titleView.setText((CharSequence)awayTeam.getTitle());
            NumberPicker picker = (NumberPicker)this.findViewById(ViewIds.predictDialog_homeTeamNumPicker);
            // Both pickers cover 0 to 9 goals. The range is set before any value is assigned
            // below.
            picker.setMinValue(0);
            picker = (NumberPicker)this.findViewById(ViewIds.predictDialog_awayTeamNumPicker);
            picker.setMinValue(0);
            picker = (NumberPicker)this.findViewById(ViewIds.predictDialog_homeTeamNumPicker);
            picker.setMaxValue(9);
            picker = (NumberPicker)this.findViewById(ViewIds.predictDialog_awayTeamNumPicker);
            picker.setMaxValue(9);
            if (this.game.getUserPredication() != null) {
                picker = (NumberPicker)this.findViewById(ViewIds.predictDialog_homeTeamNumPicker);
                FootballItem.Prediction.UserPrediction prediction = this.game.getUserPredication();
                Integer goals;
                int homeGoals;
                // A missing prediction or a missing goal count falls back to 0. For example, a
                // prediction with 2 home goals and no away value shows 2 and 0.
                if (prediction != null && (goals = prediction.getHomeGoals()) != null) {
                    homeGoals = goals;
                } else {
                    homeGoals = 0;
                }

                picker.setValue(homeGoals);
                picker = (NumberPicker)this.findViewById(ViewIds.predictDialog_awayTeamNumPicker);
                prediction = this.game.getUserPredication();
                if (prediction == null || (goals = prediction.getAwayGoals()) == null) {
                    goals = 0;
                }

                picker.setValue(goals);
            } else {
                picker = (NumberPicker)this.findViewById(ViewIds.predictDialog_homeTeamNumPicker);
                picker.setValue(0);
                picker = (NumberPicker)this.findViewById(ViewIds.predictDialog_awayTeamNumPicker);
                picker.setValue(0);
            }

            ((TextView)this.findViewById(ViewIds.predictDialog_save)).setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
                public final void onClick(View it) {
                    Function2 listener = PredictDialog.getOnSubmit(PredictDialog.this);
                    if (listener != null) {
                        NumberPicker homePicker = (NumberPicker)PredictDialog.this.findViewById(ViewIds.predictDialog_homeTeamNumPicker);
                        Integer homeValue = homePicker.getValue();
                        NumberPicker awayPicker = (NumberPicker)PredictDialog.this.findViewById(ViewIds.predictDialog_awayTeamNumPicker);
                        Unit result = (Unit)listener.invoke(homeValue, awayPicker.getValue());
                    }

                    PredictDialog.this.dismiss();
                }
            }));
        }

    }
}
