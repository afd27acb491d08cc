/*
 * Holds one movie's details, its related titles and its episodes; only needPay, fileAddress and
 * Relate.itemType can change after construction.
 */
package iran.tikapp.tik.models.itemModels.items

import iran.tikapp.tik.models.blockModels.ItemType

/**
 * Every field but isPro is nullable; needPay and the numeric fields default to false or zero when
 * omitted.
 */
data class MovieItem(
    var needPay: Boolean? = false,
    val avgVote: Float? = 0F,
    val commentCount: Int? = 0,
    val imdb: Float? = 0F,
    val summary: String?,
    val price: Int? = 0,
    val casts: String?,
    val year: String?,
    val countries: String?,
    val directors: String?,
    var fileAddress: String?,
    val trailerAddress: String?,
    val screenshots: List<String>?,
    val relates: List<Relate>?,
    val episodes:List<Episode>?,
    val isPro: Boolean = false,
    val cover: String?,
    val poster: String?,
    val title: String?,
    val geners: String?,
    val id: String?,
) {
    /**
     * Every field is nullable without a default, so each must be passed.
     */
    data class Relate(
        val isPro: Boolean?,
        val cover: String?,
        val poster: String?,
        val title: String?,
        val geners: String?,
        var itemType: ItemType?,
        val id: String?,
    )

    /**
     * All fields are non-null, and duration is held as text.
     */
    data class Episode(
        val index: Int,
        val id: String,
        val duration:String
    )
}
