/*
 * Groups ChargeCardModel entries under an integer operator; the list itself stays mutable.
 */
package iran.tikapp.tik.models.cardChargeModels

data class OperatorChargeCardModel (
        val operator: Int,
        val cards: ArrayList<ChargeCardModel>
) {
}
