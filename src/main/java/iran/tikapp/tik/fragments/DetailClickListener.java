/*
 * Opens the detail screen for one game when its detail button is tapped, building the intent
 * through BaseActivity2 from the game's id and the Game item type, then starting it from the
 * stored context.
 */
package iran.tikapp.tik.fragments;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import iran.tikapp.tik.models.blockModels.ItemType;
import iran.tikapp.tik.models.itemModels.items.FootballScoreItem;
import iran.tikapp.tik.ui.activities.BaseActivity2;

final class DetailClickListener implements android.view.View.OnClickListener {
    final Context context;
    final FootballScoreItem.GameOfDate.Game game;

    DetailClickListener(Context context, FootballScoreItem.GameOfDate.Game game) {
        this.context = context;
        this.game = game;
    }

    @Override
    public final void onClick(View it) {
        // A null id is passed on as an empty string, so an intent is still built and started
        // instead of failing before the call.
        String id = game.getId();
        Intent intent =
                BaseActivity2.Companion.createIntent(context, id == null ? "" : id, ItemType.Game);
        context.startActivity(intent);
    }
}
