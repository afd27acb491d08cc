/*
 * Summarizes transactions as counts, a sum and two nullable lists of TransactionItemModel entries.
 */
package iran.tikapp.tik.models.accountModels

data class TransactionModel(
        val count:Int?,
        val doneCount:Int?,
        val recentItems:List<TransactionItemModel>?,
        val sum:Int?,
        val todayItems:List<TransactionItemModel>?
)
