/*
 * Turns a link, given as a UrlType plus a url string, into a LinkResult that says whether to
 * switch a MainActivity tab, start an activity with a prepared Intent, or do nothing. The private
 * getIntent does all the dispatching. The UrlType and BlockItem extensions feed it, and
 * linkForView resolves the result and then acts on it when the view is clicked. Service links map
 * numeric codes to fixed screens through getServiceIntent.
 */
package iran.tikapp.tik.helpers

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import iran.tikapp.tik.models.blockModels.ItemType
import iran.tikapp.tik.models.itemModels.BlockItem
import iran.tikapp.tik.models.itemModels.UrlType
import iran.tikapp.tik.ui.activities.AirplaneTicketActivity
import iran.tikapp.tik.ui.activities.BaseItemActivity
import iran.tikapp.tik.ui.activities.BillActivity
import iran.tikapp.tik.ui.activities.BlockMoreActivity
import iran.tikapp.tik.ui.activities.BookmarkActivity
import iran.tikapp.tik.ui.activities.BoughtActivity
import iran.tikapp.tik.ui.activities.CardToCardActivity
import iran.tikapp.tik.ui.activities.CategoryNewsActivity
import iran.tikapp.tik.ui.activities.ChargeActivity
import iran.tikapp.tik.ui.activities.InternetPackagesActivity
import iran.tikapp.tik.ui.activities.KhalafiActivity
import iran.tikapp.tik.ui.activities.MainActivity
import iran.tikapp.tik.ui.activities.PageActivity

/**
 * Page and item urls must have the form "<type>/<id>" with a numeric type that matches some
 * ItemType, and Block urls must be numeric. If they are not, this throws, because only Service
 * parsing catches errors.
 */
private fun getIntent(context: Context, urlType: UrlType, url: String): LinkResult {
    return when (urlType) {
        UrlType.WebUrl -> LinkResult(
            LinkT.OpenActivity, Intent(
                Intent.ACTION_VIEW,
                Uri.parse(url)
            )
        )

        UrlType.Page -> {
            // url has the form "<type>/<id>"
            val parts = url.split("/")
            // The type is resolved with !!, so a type number that matches no ItemType throws here
            // even though only typeInt and id are used below.
            val urlParts = BlockItem.UrlParts(
                parts[1],
                ItemType.values().find { it.value == parts[0].toInt() }!!,
                parts[0].toInt()
            )

            // For example, "2/15" inside MainActivity gives a Tab result with id "15", while from
            // any other context the same url opens PageActivity.
            if (context is MainActivity && parts[0] == "2")
                LinkResult(LinkT.Tab, null, parts[1])
            else if (urlParts.typeInt == 1)
                LinkResult(
                    LinkT.OpenActivity,
                    CategoryNewsActivity.openIntent(context, urlParts.typeInt, urlParts.id)
                )
            else
                LinkResult(
                    LinkT.OpenActivity,
                    PageActivity.openIntent(context, urlParts.typeInt, urlParts.id)
                )
        }

        // The whole url is the block id.
        UrlType.Block -> LinkResult(
            LinkT.OpenActivity,
            BlockMoreActivity.openIntent(context, url.toInt())
        )

        UrlType.item -> {
            val parts = url.split("/")
            val urlParts = BlockItem.UrlParts(
                parts[1],
                ItemType.values().find { it.value == parts[0].toInt() }!!,
                parts[0].toInt()
            )

            // This branch passes the resolved ItemType, while Page passes the raw type number.
            LinkResult(
                LinkT.OpenActivity,
                BaseItemActivity.openIntent(context, urlParts.id, urlParts.type)
            )
        }

        // A null intent, from an unknown or non-numeric code, becomes a None result.
        UrlType.Service ->
            getServiceIntent(context, url)?.let {
                LinkResult(
                    LinkT.OpenActivity,
                    it
                )
            } ?: LinkResult(
                LinkT.None,
                null
            )

        UrlType.None -> LinkResult(LinkT.None, null)
    }
}

fun UrlType.getIntent(context: Context, url: String) = getIntent(context, this, url)

fun BlockItem.getLinkIntent(context: Context) = getIntent(context, urlType, url)

/**
 * The result is resolved once, at bind time, not on each click.
 */
fun BlockItem.linkForView(context: Context, view: View) {
    val result = getIntent(context, urlType, url)
    view.setOnClickListener {
        when (result.type) {

            LinkT.Tab -> {
                // Tab results come only from a MainActivity context. For any other context the
                // cast yields null and the click does nothing.
                val main = context as? MainActivity
                main?.gotoPage(result.id)
            }
            LinkT.OpenActivity -> context.startActivity(result.intent)

            else -> {
            }
        }
    }
}

/**
 * Codes 1 to 10 each map to one screen. Codes 7 and 8 share BoughtActivity and codes 9 and 10
 * share BookmarkActivity, told apart by the "_mode" extra. A non-numeric url such as "abc" throws
 * in toInt, is caught, and gives null, just as an unmatched code like "11" does.
 */
fun getServiceIntent(context: Context, url: String) = try {
    when (url.toInt()) {
        1 -> Intent(context, CardToCardActivity::class.java)
        2 -> Intent(context, ChargeActivity::class.java)
        3 -> Intent(context, InternetPackagesActivity::class.java)
        4 -> Intent(context, BillActivity::class.java)
        5 -> Intent(context, KhalafiActivity::class.java)
        6 -> Intent(context, AirplaneTicketActivity::class.java)
        7 -> Intent(context, BoughtActivity::class.java).apply {
            putExtra("_mode", "_bought")
            // Only bought mode also gets an item type, set to Book.
            putExtra("_item_type_key", ItemType.Book)
        }
        8 -> Intent(context, BoughtActivity::class.java).apply {
            putExtra("_mode", "_marked_book")
        }
        9 -> Intent(context, BookmarkActivity::class.java).apply {
            putExtra("_mode", "_mode_bookmark")
        }
        10 -> Intent(context, BookmarkActivity::class.java).apply {
            putExtra("_mode", "_mode_orders")
        }
        else -> null
    }
} catch (ex: Exception) {
    null
}
