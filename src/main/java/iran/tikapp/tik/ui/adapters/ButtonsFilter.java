/*
 * Predicate for BlockAdapter's button strip row. A block qualifies when it is Static with the Tile
 * template, whatever its item count; Dynamic Tile blocks go to ListCollectionFilter instead.
 */
package iran.tikapp.tik.ui.adapters;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import iran.tikapp.tik.models.blockModels.BlockTemplate;
import iran.tikapp.tik.models.blockModels.BlockType;
import iran.tikapp.tik.models.blockModels.BlockVm;

final class ButtonsFilter extends Lambda implements Function1 {
    public static final ButtonsFilter INSTANCE = new ButtonsFilter();

    ButtonsFilter() {
        super(1);
    }

    @Override
    public Object invoke(Object o) {
        return invoke((BlockVm) o);
    }

    public final boolean invoke(BlockVm blockVm) {
        return blockVm.getType() == BlockType.Static && blockVm.getTemplate() == BlockTemplate.Tile;
    }
}
