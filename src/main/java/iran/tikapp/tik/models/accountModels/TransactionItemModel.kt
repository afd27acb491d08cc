/*
 * Holds one transaction entry with every field nullable; only expanded is mutable and defaults to
 * false, so it can be toggled after construction.
 */
package iran.tikapp.tik.models.accountModels

import iran.tikapp.tik.models.blockModels.ItemType

data class TransactionItemModel(
        val amount:Int?,
        val description:String?,
        val itemId:String?,
        val itemType: ItemType?,
        val port:Int?,
        val rrn:Long?,
        val serviceId:String?,
        val status:Int?,
        val time:String?,
        val title:String?,
        val type:Int?,
        var expanded:Boolean=false
)
