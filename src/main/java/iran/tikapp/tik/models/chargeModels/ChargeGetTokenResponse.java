/*
 * Typed response whose result payload is a ChargeGetTokenModel, through BaseResultResponse.
 */
package iran.tikapp.tik.models.chargeModels;

import iran.tikapp.tik.models.BaseResultResponse;

public final class ChargeGetTokenResponse extends BaseResultResponse<ChargeGetTokenModel> {
}
