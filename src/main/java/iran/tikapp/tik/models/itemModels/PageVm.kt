/*
 * Describes a page by id, code, name and type, together with its blocks.
 */
package iran.tikapp.tik.models.itemModels

import iran.tikapp.tik.models.blockModels.BlockVm

data class PageVm(
    val id: Int,
    val code: String,
    val name: String,
    val type: PageType,
    val blocks: Array<BlockVm>
)
