/*
 * Serializable pair of a search id and its array of results.
 */
package iran.tikapp.tik.models.airplanTicketModels

import java.io.Serializable

/**
 * Generated equals and hashCode compare data by array reference, not by contents.
 */
data class SearchItem(
    val searchId: Int,
    val data: Array<SearchResult>
) : Serializable
