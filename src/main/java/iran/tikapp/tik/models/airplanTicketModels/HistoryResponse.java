/*
 * A status envelope whose payload is an array of History.
 */
package iran.tikapp.tik.models.airplanTicketModels;

import iran.tikapp.tik.models.BaseResultResponse;

public final class HistoryResponse extends BaseResultResponse<History[]> {
}
