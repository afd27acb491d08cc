/*
 * A status envelope whose payload is a Step2Result.
 */
package iran.tikapp.tik.models.airplanTicketModels;

import iran.tikapp.tik.models.BaseResultResponse;

public final class Step2Response extends BaseResultResponse<Step2Result> {
}
