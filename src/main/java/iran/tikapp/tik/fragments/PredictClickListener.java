/*
 * Opens a PredictDialog for the tapped game and connects its submit callback to a
 * PredictionSelectListener. That listener uses the holder, context and game kept here to send the
 * prediction and then refresh the row.
 */
package iran.tikapp.tik.fragments;

import android.content.Context;
import android.view.View;

import iran.tikapp.tik.models.itemModels.items.FootballScoreItem;
import iran.tikapp.tik.dialog.PredictDialog;

final class PredictClickListener implements android.view.View.OnClickListener {
    final GameListAdapter.GameViewHolder holder;
    final Context context;
    final FootballScoreItem.GameOfDate.Game game;

    PredictClickListener(GameListAdapter.GameViewHolder holder, Context context, FootballScoreItem.GameOfDate.Game game) {
        this.holder = holder;
        this.context = context;
        this.game = game;
    }

    @Override
    public final void onClick(View it) {
        // A new dialog is built on every tap, so a callback set on one dialog never carries over
        // to the next.
        PredictDialog predictDialog = new PredictDialog(context, game);
        predictDialog.setOnSubmit(new PredictionSelectListener(this));
        predictDialog.show();
    }
}
