/*
 * Generic response whose payload is an ItemVm parameterized by the same T.
 */
package iran.tikapp.tik.models.itemModels;

import iran.tikapp.tik.models.BaseResultResponse;

public final class ItemResponse<T> extends BaseResultResponse<ItemVm<T>> {
}
