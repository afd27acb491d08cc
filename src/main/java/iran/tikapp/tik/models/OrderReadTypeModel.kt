/*
 * Holds id, title, itemCount, type, itemType, position and template, all nullable, while items, a
 * List of Any, must be given.
 */
package iran.tikapp.tik.models

import iran.tikapp.tik.models.blockModels.ItemType

data class OrderReadTypeModel(
    val id: Int?,
    val title: String?,
    val itemCount: Int?,
    val type: Int?,
    val itemType: ItemType?,
    val position: Int?,
    val items: List<Any>,
    val template: Int?
)
