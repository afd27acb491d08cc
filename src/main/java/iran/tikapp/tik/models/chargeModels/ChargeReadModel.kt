/*
 * Groups an operator code with nullable lists of card entries and charge entries.
 */
package iran.tikapp.tik.models.chargeModels

import java.util.ArrayList

data class ChargeReadModel(
    val operator: Int?,
    val cards: ArrayList<ChargeReadCardModel>?,
    val charges: ArrayList<ChargeReadChargeModel>?
)
