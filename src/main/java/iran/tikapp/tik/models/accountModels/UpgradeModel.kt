/*
 * Pairs a nullable list of UpgradePlanModel plans with nullable description lines.
 */
package iran.tikapp.tik.models.accountModels

data class UpgradeModel(
        val plans:ArrayList<UpgradePlanModel>?,
        val description:ArrayList<String>?
)
