/*
 * Wraps the generic type ItemResponse<FootballScoreItem> in a Gson TypeToken so that type survives
 * erasure when JSON is parsed.
 */
package iran.tikapp.tik.ui.activities;

import com.google.gson.reflect.TypeToken;

import iran.tikapp.tik.models.itemModels.ItemResponse;
import iran.tikapp.tik.models.itemModels.items.FootballScoreItem;

public final class GameListActivity$ResponseType extends TypeToken<ItemResponse<FootballScoreItem>> {
}
