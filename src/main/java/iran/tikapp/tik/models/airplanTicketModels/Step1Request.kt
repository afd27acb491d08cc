/*
 * Bundles a non-null id, date string and integer searchId.
 */
package iran.tikapp.tik.models.airplanTicketModels

data class Step1Request(val id: String, val date : String, val searchId : Int)
