/*
 * A status envelope whose payload is a Step1.
 */
package iran.tikapp.tik.models.airplanTicketModels;

import iran.tikapp.tik.models.BaseResultResponse;

public final class Step1Response extends BaseResultResponse<Step1> {
}
