/*
 * Typed response whose result payload is a ChargeResponseData, through BaseResultResponse.
 */
package iran.tikapp.tik.models.chargeModels;

import iran.tikapp.tik.models.BaseResultResponse;

public final class ChargeResponse extends BaseResultResponse<ChargeResponseData> {
}
