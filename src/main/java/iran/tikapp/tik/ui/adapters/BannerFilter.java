/*
 * Predicate that picks BlockAdapter's banner row. It accepts a block only when the block is
 * Static, uses the SliderOrBanner template and carries exactly one item. The Object overload casts
 * its argument to BlockVm and boxes the boolean result.
 */
package iran.tikapp.tik.ui.adapters;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import iran.tikapp.tik.models.blockModels.BlockTemplate;
import iran.tikapp.tik.models.blockModels.BlockType;
import iran.tikapp.tik.models.blockModels.BlockVm;
import iran.tikapp.tik.models.itemModels.BlockItem;

final class BannerFilter extends Lambda implements Function1 {
    public static final BannerFilter INSTANCE = new BannerFilter();

    BannerFilter() {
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
            // A null array fails this test, and so does an array with 2 or more items, which
            // SliderFilter accepts instead.
            if (items != null && items.length == 1) {
                return true;
            }
        }
        return false;
    }
}
