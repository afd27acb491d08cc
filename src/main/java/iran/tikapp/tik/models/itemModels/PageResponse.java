/*
 * Typed response whose result payload is a PageVm, through BaseResultResponse.
 */
package iran.tikapp.tik.models.itemModels;

import iran.tikapp.tik.models.BaseResultResponse;

public final class PageResponse extends BaseResultResponse<PageVm> {
}
