/*
 * Holds a block's nullable fields; only items and hasLoadMore can be reassigned.
 */
package iran.tikapp.tik.models.blockModels

import iran.tikapp.tik.models.itemModels.BlockItem

data class BlockVm (
        val id: Int?,
        val title: String?,
        val itemCount: Int?,
        val type: BlockType?,
        val itemType: ItemType?,
        val position: Int?,
        var items: Array<BlockItem>?,
        val template: BlockTemplate?
) {
    /**
     * Declared in the body, so equals, hashCode and copy ignore it.
     */
    var hasLoadMore: Boolean = true
}
