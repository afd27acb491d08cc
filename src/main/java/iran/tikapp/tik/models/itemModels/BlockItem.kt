/*
 * Holds one block item, lazily parsing its url into a type code and id, and deciding access from
 * the item's isPro flag together with isUserPro, which callers set after construction.
 */
package iran.tikapp.tik.models.itemModels

import android.util.Log

import com.google.gson.Gson

import iran.tikapp.tik.models.blockModels.ItemType

data class BlockItem(
    val isPro: Boolean,
    val cover: String,
    val poster: String,
    val title: String,
    val geners: String,
    val id: String,
    val url: String,
    val urlType: UrlType,
    val imageAddress: String,
    val singer: String,
    val position: Int,
    val logo: String,
    val avatar: String,
    val time: String,
    val image: String,
    val totalViews: Int,
    val agencyTitle: String,
    val agencyLogo: String,
    val price: Int?
) {
    /**
     * Declared in the class body, so equals, hashCode, copy and toString ignore it; it stays false
     * until set.
     */
    var isUserPro:Boolean = false

    // url has the form "<type>/<id>"; parsed once and cached
    private var _urlParts : UrlParts? = null
    val urlParts:UrlParts get(){
        if(_urlParts==null) {
            val urlPs = url.split("/")
            // For "3/abc" this yields typeInt 3 and id "abc". A non-numeric or unknown type code,
            // or a missing segment, is logged as JSON, and the assertion below then throws.
            try {
                _urlParts = UrlParts(
                    id = urlPs[1],
                    type = ItemType.values().find { it.value==urlPs[0].toInt() }!!,
                    typeInt = urlPs[0].toInt()
                )
            }
            catch (e:Exception){
                Log.i("Kroid",Gson().toJson(this))
            }
        }
        return _urlParts!!
    }

    data class UrlParts(
        val id:String,
        val type: ItemType,
        val typeInt: Int
    )

    /**
     * Returns false only for a pro item when isUserPro is false.
     */
    fun userCanAccess()=(isPro && isUserPro) || !isPro
}
