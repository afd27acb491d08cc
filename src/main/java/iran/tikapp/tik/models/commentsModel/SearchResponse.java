/*
 * Typed response whose result payload is a SearchVm, through BaseResultResponse.
 */
package iran.tikapp.tik.models.commentsModel;

import iran.tikapp.tik.models.BaseResultResponse;

public final class SearchResponse extends BaseResultResponse<SearchVm> {

}
