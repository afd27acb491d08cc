/*
 * Handles a tap on a game in the list. It first opens that game's screen through
 * BaseActivity2.Companion.start with ItemType.Game, then asks the host GameListActivity to renew
 * its cache for its own item type and id. It is written as a one-argument Kotlin function so the
 * adapter can call it through invoke.
 */
package iran.tikapp.tik.fragments;

import iran.tikapp.tik.models.blockModels.ItemType;
import iran.tikapp.tik.models.itemModels.items.FootballScoreItem;
import iran.tikapp.tik.ui.activities.BaseActivity2;
import iran.tikapp.tik.ui.activities.GameListActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class OnGameClick extends Lambda implements Function1 {
    final GameListActivity $activity;

    OnGameClick(GameListActivity gameListActivity) {
        super(1);
        this.$activity = gameListActivity;
    }

    public final void onGameSelected(FootballScoreItem.GameOfDate.Game game) {
        // A null activity skips both the navigation and the cache renewal.
        BaseActivity2 baseActivity = this.$activity;
        if (baseActivity != null) {
            String id = game != null ? game.getId() : null;
            // A null game or a null id is passed on as an empty string.
            BaseActivity2.Companion.start(baseActivity, id == null ? "" : id, ItemType.Game);
        }
        GameListActivity gameListActivity = this.$activity;
        if (gameListActivity != null) {
            gameListActivity.renewCache(gameListActivity.getItemType(), gameListActivity.getItemId());
        }
    }

    @Override
    public Object invoke(Object obj) {
        onGameSelected((FootballScoreItem.GameOfDate.Game) obj);
        // Returns Unit, as callers of a Kotlin function expect.
        return Unit.INSTANCE;
    }
}
