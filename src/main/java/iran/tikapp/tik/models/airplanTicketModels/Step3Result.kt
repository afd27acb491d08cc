/*
 * Immutable result with a required id, an optional guid and a Long rrn.
 */
package iran.tikapp.tik.models.airplanTicketModels

data class Step3Result(
    val id: String,
    val guid: String?,
    val rrn: Long
)
