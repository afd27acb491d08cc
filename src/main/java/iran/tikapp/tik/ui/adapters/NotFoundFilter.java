/*
 * Catch-all predicate for BlockAdapter's fallback row. It returns true for every block, including
 * null, since the argument is never read.
 */
package iran.tikapp.tik.ui.adapters;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import iran.tikapp.tik.models.blockModels.BlockVm;

final class NotFoundFilter extends Lambda implements Function1 {
    public static final NotFoundFilter INSTANCE = new NotFoundFilter();

    NotFoundFilter() {
        super(1);
    }

    @Override
    public Object invoke(Object o) {
        return invoke((BlockVm) o);
    }

    public final boolean invoke(BlockVm blockVm) {
        return true;
    }
}
