/*
 * Typed response whose result payload is an Inquery, through BaseResultResponse.
 */
package iran.tikapp.tik.models.chargeModels;

import iran.tikapp.tik.models.BaseResultResponse;

public final class InqueryResponse extends BaseResultResponse<Inquery> {
}
