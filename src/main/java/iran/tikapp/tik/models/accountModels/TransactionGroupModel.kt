/*
 * Both fields are nullable and default to null, so TransactionGroupModel() builds an empty group.
 */
package iran.tikapp.tik.models.accountModels

data class TransactionGroupModel(
    val title:String?= null,
    val item:TransactionItemModel?= null
)
