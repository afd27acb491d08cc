/*
 * Typed response whose result payload is a ChargeInqueryModel, through BaseResultResponse.
 */
package iran.tikapp.tik.models.chargeModels;

import iran.tikapp.tik.models.BaseResultResponse;

public final class ChargeInqueryResponse extends BaseResultResponse<ChargeInqueryModel> {
}
