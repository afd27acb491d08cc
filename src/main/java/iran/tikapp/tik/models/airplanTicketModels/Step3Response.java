/*
 * A status envelope whose payload is a Step3Result.
 */
package iran.tikapp.tik.models.airplanTicketModels;

import iran.tikapp.tik.models.BaseResultResponse;

public final class Step3Response extends BaseResultResponse<Step3Result> {
}
