/*
 * A status envelope whose payload is a SearchItem.
 */
package iran.tikapp.tik.models.airplanTicketModels;

import iran.tikapp.tik.models.BaseResultResponse;

public final class SearchResultResponse extends BaseResultResponse<SearchItem> {
}
