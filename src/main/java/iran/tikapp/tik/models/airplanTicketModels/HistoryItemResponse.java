/*
 * A status envelope whose payload is a Step2Result.Tikect.
 */
package iran.tikapp.tik.models.airplanTicketModels;

import iran.tikapp.tik.models.BaseResultResponse;

public final class HistoryItemResponse extends BaseResultResponse<Step2Result.Tikect> {
}
