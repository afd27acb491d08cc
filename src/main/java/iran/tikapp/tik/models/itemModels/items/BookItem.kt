/*
 * Holds one book's details with a list of related books; every field but isPro is nullable and has
 * no default.
 */
package iran.tikapp.tik.models.itemModels.items

data class BookItem(
    var isPro: Boolean = false,
    val author: String?,
    val cover: String?,
    val description: String?,
    val fileType: Int?,
    val id: String?,
    val language: String?,
    var needPay: Boolean?,
    val price: Int?,
    val relates: List<Relate>?,
    val title: String?,
    val year: String?,
    val avgVote: Float?,
    val commentCount: Int?
){
    /**
     * Reduced book entry for the related list, with no author or description fields.
     */
    data class Relate(
        val cover: String?,
        val id: String?,
        val price: Int?,
        val title: String?
    )
}
