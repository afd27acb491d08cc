/*
 * Pairs a bill id with a payment id, both as non-null longs.
 */
package iran.tikapp.tik.models.billModels

data class BillRequest(
    val BillId: Long,
    val PayId: Long
)
