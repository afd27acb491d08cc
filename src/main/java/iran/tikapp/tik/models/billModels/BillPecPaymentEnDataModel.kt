/*
 * Holds nullable payment, bill and signature strings and an auto-confirm flag.
 */
package iran.tikapp.tik.models.billModels

data class BillPecPaymentEnDataModel(
    val PayInfo: String?,
    val PayData: String?,
    val BillInfo: String?,
    val DataSign: String?,
    val AutoConfirm: Boolean?
)
