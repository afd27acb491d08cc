/*
 * Models one news article with its body, source agency, view count and a list of related articles.
 */
package iran.tikapp.tik.models.itemModels.items

data class NewsItem(
    val body: String,
    val relates: List<Relate>,
    val id: String,
    val title: String,
    val time: String,
    val image: String,
    val totalViews: Int,
    val agencyTitle: String,
    val agencyLogo: String
) {
    /**
     * Relate repeats the article fields without body and relates, so related entries never nest
     * further lists.
     */
    data class Relate(
        val id: String,
        val title: String,
        val time: String,
        val image: String,
        val totalViews: Int,
        val agencyTitle: String,
        val agencyLogo: String
    )
}
