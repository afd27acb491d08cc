/*
 * Click handler for a game row's prediction button: it opens a PredictDialog for the captured game
 * with the holder's context. It passes itself to PredictSubmitListener as the dialog's submit
 * callback, so a submission reaches the same holder, game and position.
 */
package iran.tikapp.tik.ui.adapters;

import android.view.View;

import iran.tikapp.tik.dialog.PredictDialog;
import iran.tikapp.tik.models.itemModels.items.FootballScoreItem;

final class PredictClickListener implements View.OnClickListener {
    final GameResultAdapter.ViewHolder holder;
    final FootballScoreItem.GameOfDate.Game item;
    final int pos;

    PredictClickListener(GameResultAdapter.ViewHolder holder, FootballScoreItem.GameOfDate.Game game, int pos) {
        this.holder = holder;
        this.item = game;
        this.pos = pos;
    }

    @Override
    public final void onClick(View it) {
        PredictDialog p = new PredictDialog(this.holder.getContext(),this.item);
        p.setOnSubmit(new PredictSubmitListener(this));
        p.show();
    }
}
