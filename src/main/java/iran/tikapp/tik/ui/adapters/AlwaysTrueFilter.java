/*
 * Singleton Kotlin function object that accepts every BlockItem; ListCollectionAdapter uses it as
 * the filter of its last, catch-all not-found entry.
 */
package iran.tikapp.tik.ui.adapters;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import iran.tikapp.tik.models.itemModels.BlockItem;

final class AlwaysTrueFilter extends Lambda<Boolean> implements Function1<BlockItem, Boolean> {

    public static final AlwaysTrueFilter INSTANCE = new AlwaysTrueFilter();

    AlwaysTrueFilter() {
        super(1);
    }

    @Override
    public Boolean invoke(BlockItem it) {
        return true;
    }
}
