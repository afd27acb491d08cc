/*
 * Gson TypeToken subclass carrying SearchResult as its runtime type argument.
 */
package iran.tikapp.tik.ui.activities

import com.google.gson.reflect.TypeToken
import iran.tikapp.tik.models.airplanTicketModels.SearchResult

class SearchResultTypeToken : TypeToken<SearchResult>()
