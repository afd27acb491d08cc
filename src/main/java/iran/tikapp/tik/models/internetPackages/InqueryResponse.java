/*
 * Typed response whose result payload is an InqueryResponseModel for internet packages.
 */
package iran.tikapp.tik.models.internetPackages;

import iran.tikapp.tik.models.BaseResultResponse;

public final class InqueryResponse extends BaseResultResponse<InqueryResponseModel> {

}
