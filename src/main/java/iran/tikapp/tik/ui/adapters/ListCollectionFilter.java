/*
 * Predicate for BlockAdapter's collection row. It accepts Dynamic blocks with the Tile template
 * and ignores the items, so an empty block still matches, and the holder then hides a row whose
 * item array is empty.
 */
package iran.tikapp.tik.ui.adapters;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import iran.tikapp.tik.models.blockModels.BlockTemplate;
import iran.tikapp.tik.models.blockModels.BlockType;
import iran.tikapp.tik.models.blockModels.BlockVm;

final class ListCollectionFilter extends Lambda implements Function1 {
    public static final ListCollectionFilter INSTANCE = new ListCollectionFilter();

    ListCollectionFilter() {
        super(1);
    }

    @Override
    public Object invoke(Object o) {
        return invoke((BlockVm) o);
    }

    public final boolean invoke(BlockVm blockVm) {
        return blockVm.getType() == BlockType.Dynamic && blockVm.getTemplate() == BlockTemplate.Tile;
    }
}
