/*
 * Plain holder for a flight search query: origin, destination and date, all as strings.
 */
package iran.tikapp.tik.models.airplanTicketModels

data class SearchRequest(
    val origin: String,
    val destination: String,
    val pDate :String)
