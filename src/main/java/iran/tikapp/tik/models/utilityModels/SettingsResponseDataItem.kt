/*
 * One nullable key and value pair from a settings response.
 */
package iran.tikapp.tik.models.utilityModels

data class SettingsResponseDataItem(
    val key: String?,
    val value: String?
)
