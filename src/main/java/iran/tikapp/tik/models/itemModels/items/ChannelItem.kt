/*
 * Holds one channel and its telecast schedule; only id, logo, title and url are non-null.
 */
package iran.tikapp.tik.models.itemModels.items

data class ChannelItem (

    val channelCode: String?,
    val channelId: Int?,
    val telecastOfDates: List<TelecastOfDate>?,
    val isPro: Boolean?,
    val id: String,
    val logo: String,
    val title: String,
    val url: String
){}
