/*
 * Describes an available app update: its number, texts, whether it is forced, and optional direct
 * and market links with their labels.
 */
package iran.tikapp.tik.models.utilityModels

data class UpdateVm(
    val number: Int,
    val title: String,
    val description: String,
    val isForced: Boolean,
    val isEnableDirectLink: Boolean?,
    val directUrl: String?,
    val directText: String?,
    val isEnableMarketLink: Boolean?,
    val marketUrl: String?,
    val marketText: String?
)
