/*
 * Predicate for BlockAdapter's slider row. A Static SliderOrBanner block qualifies when it has
 * more than one item.
 */
package iran.tikapp.tik.ui.adapters;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import iran.tikapp.tik.models.blockModels.BlockTemplate;
import iran.tikapp.tik.models.blockModels.BlockType;
import iran.tikapp.tik.models.blockModels.BlockVm;
import iran.tikapp.tik.models.itemModels.BlockItem;

final class SliderFilter extends Lambda implements Function1 {
    public static final SliderFilter INSTANCE = new SliderFilter();

    SliderFilter() {
        super(1);
    }

    @Override
    public Object invoke(Object o) {
        return invoke((BlockVm) o);
    }

    public final boolean invoke(BlockVm blockVm) {
        BlockType type = blockVm.getType();
        if (type == BlockType.Static && blockVm.getTemplate() == BlockTemplate.SliderOrBanner) {
            BlockItem[] items = blockVm.getItems();
            // A null array counts as 0 items. For example, 2 items pass here, 1 item goes to
            // BannerFilter instead, and 0 or null matches neither.
            if ((items != null ? items.length : 0) > 1) {
                return true;
            }
        }
        return false;
    }
}
