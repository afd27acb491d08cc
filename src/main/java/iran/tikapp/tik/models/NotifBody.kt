/*
 * Groups url, body, title, a UrlType and an isUpdate flag, all nullable.
 */
package iran.tikapp.tik.models

import iran.tikapp.tik.models.itemModels.UrlType

data class NotifBody(
    val url: String?,
    val body: String?,
    val title: String?,
    val urlType: UrlType?,
    val isUpdate: Boolean?
)
