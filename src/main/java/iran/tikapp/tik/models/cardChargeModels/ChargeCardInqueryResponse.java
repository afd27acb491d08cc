/*
 * Typed response whose result payload is a ChargeCardInqueryResponseModel, through
 * BaseResultResponse.
 */
package iran.tikapp.tik.models.cardChargeModels;

import iran.tikapp.tik.models.BaseResultResponse;

public final class ChargeCardInqueryResponse extends BaseResultResponse<ChargeCardInqueryResponseModel> {
}
