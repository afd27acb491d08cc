/*
 * Immutable record of one flight ticket's details, all held as strings; only logo may be null.
 */
package iran.tikapp.tik.models.airplanTicketModels

data class History(
    val id:String,
    val origin :String,
    val destination:String,
    val date:String,
    val time:String,
    val flightNumber:String,
    val price:String,
    val logo :String?,
    val btype:String,
    val airLine:String,
    val ticketId:String)
