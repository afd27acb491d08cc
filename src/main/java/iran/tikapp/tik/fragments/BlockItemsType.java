/*
 * Gson type token for a BlockItem array, used to parse the items argument.
 */
package iran.tikapp.tik.fragments;

import com.google.gson.reflect.TypeToken;

import iran.tikapp.tik.models.itemModels.BlockItem;

public final class BlockItemsType extends TypeToken<BlockItem[]> {
}
