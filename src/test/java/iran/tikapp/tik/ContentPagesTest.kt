/*
 * Drives the app's content screens under Robolectric against the test backend, checking what each
 * screen shows and which screen each tap starts. ContentTestBase supplies the plumbing for this: a
 * Retrofit service for direct API calls that seed or check server state, activity launch followed
 * by settle(), the next started intent, the latest toast, and the visible text of a view tree.
 * Tests log in first, open a screen, act on a view, then open the intent that action produced as
 * the next screen. Bookmarks and purchases are made through the API before a screen is reopened,
 * so the reopened screen must read fresh server state.
 */
package iran.tikapp.tik

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.speech.RecognizerIntent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.config.auth.NetworkClient
import app.prefs.SharedPreferencesHelper
import app.shared.core.model.UserAccount
import iran.tikapp.tik.models.OrderInqueryRequest
import iran.tikapp.tik.models.accountModels.RegisterVm
import iran.tikapp.tik.models.accountModels.UserDevice
import iran.tikapp.tik.models.accountModels.VerifyVm
import iran.tikapp.tik.models.blockModels.ItemType
import iran.tikapp.tik.models.commentsModel.AddBookmarkRequest
import iran.tikapp.tik.models.itemModels.UrlType
import iran.tikapp.tik.services.api.AccountService
import iran.tikapp.tik.services.api.BlockService
import iran.tikapp.tik.services.api.ItemService
import iran.tikapp.tik.services.api.OrderService
import iran.tikapp.tik.ui.activities.*
import iran.tikapp.tik.util.LinkHandler
import iran.tikapp.tik.util.PrefKeys
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Shared helpers of the content tests (issues 5 and 6). */
abstract class ContentTestBase : BackendTest() {
    /**
     * Creates a service through NetworkClient with the test application, so tests can seed or read
     * server state directly without going through any screen.
     */
    protected fun <T> api(type: Class<T>): T = NetworkClient.getRetrofit(app, null).create(type)

    /**
     * Runs the activity through create, start and resume with the given intent (null lets
     * Robolectric build a default one), then settles before returning it, so assertions run after
     * that step.
     */
    protected fun <T : Activity> open(cls: Class<T>, intent: Intent?): T =
        Robolectric.buildActivity(cls, intent).setup().get().also { settle() }

    /**
     * Pops the next started intent from the shadow's queue, so each call consumes one; an empty
     * queue makes the non-null return type throw.
     */
    protected fun next(a: Activity): Intent = shadowOf(a).nextStartedActivity

    /**
     * Assumes the latest toast has a TextView as its view; if no toast was shown, the chain throws
     * instead of returning.
     */
    protected fun toast(): String = (ShadowToast.getLatestToast().view as TextView).text.toString()

    /**
     * Walks the tree depth first in child order; a view that is not shown, because it or an
     * ancestor is hidden or detached, drops its whole subtree, so only text a user could see is
     * returned.
     */
    protected fun texts(v: View): List<String> = when {
        !v.isShown -> emptyList()
        v is TextView -> listOf(v.text.toString())
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Starts from the window's decor view, so toolbar titles and input fields count too; for
     * example, the typed query "zzzz" leads the list in the search test.
     */
    protected fun shown(a: Activity) = texts(a.window.decorView)

    /** Lays the list out (as a frame would) and returns its row at position. */
    protected fun row(rv: RecyclerView, position: Int = 0): View {
        // A RecyclerView creates no view holders until it is measured and laid out. An exact 1080
        // by 1920 pass binds the rows that fit, so position must be among them or the !! below
        // throws.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 1920)
        return rv.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** A user's fling to the end of a list (laid out short enough to scroll). */
    protected fun scrollToEnd(rv: RecyclerView) {
        // A 200 pixel tall viewport leaves rows below the fold, so scrolling by 100000 pixels
        // reaches the last row and triggers any end-of-list loading the screen attaches; settling
        // lets that request answer.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 200)
        rv.scrollBy(0, 100_000)
        settle()
    }

    /** Buys an item through the order calls; only the test answers "paid" (the bank SDK answers unpaid). */
    protected fun buy(type: Int, id: String) {
        // Takes an order token for the item type and id, then sends an inquiry with that token and
        // fixed pay info and data. Status 0 is asserted as success, after which the later lists
        // count the item as bought by the logged-in user.
        val orders = api(OrderService::class.java)
        val token = orders.getOrderToken(type, id).execute().body()!!.data!!.token
        assertEquals(0, orders.inquery(OrderInqueryRequest(token, "info", "paid-data")).execute().body()!!.status)
    }
}

/** content pages, block lists, search, bookmarks and purchases, my books. */
class ContentPagesTest : ContentTestBase() {

    /** The intent a home-page tile opens, through LinkHandler as the tile's click does. */
    private fun homeTile(main: MainActivity, title: String): Intent {
        // Reads the page with id 2 and key "home" straight from the API and takes the first item,
        // across all blocks, whose title matches. That throws if any block has null items or no
        // title matches.
        val home = api(BlockService::class.java).getPage(2, "home").execute().body()!!.data!!
        val tile = home.blocks.flatMap { it.items!!.toList() }.first { it.title == title }
        // Binds the tile to a throwaway view through LinkHandler, so the click takes the same path
        // a real tile uses and starts an activity from main.
        View(main).also { LinkHandler.linkForView(tile, main, it) }.performClick()
        return next(main)
    }

    @Test // J6: home tile -> page of blocks -> "more" -> paged list that ends on an empty page
    fun homeTileOpensPageAndItsBlockListPagesToTheEnd() {
        // Each test logs in with its own number, which keeps the per-user data a test creates
        // apart from other tests' users.
        login("09125550001")
        val main = open(MainActivity::class.java, null)
        val page = open(PageActivity::class.java, homeTile(main, "بیشتر"))
        assertTrue(shown(page).toString(), shown(page).containsAll(listOf("بیشتر", "همه فیلم‌ها", "همه کتاب‌ها")))
        // The first block row's more button starts the block list screen, whose intent is then
        // opened as the next activity.
        row(page.findViewById(R.id.rv_blocks)).findViewById<View>(R.id.btn_more).performClick()
        val more = open(BlockMoreActivity::class.java, next(page))
        val items = more.findViewById<RecyclerView>(R.id.rv_items)
        // Dropping lines that contain an Arabic comma, plus one fixed label, leaves only the block
        // title and item titles for an exact comparison.
        assertEquals(listOf("همه فیلم‌ها", "باد صحرا (Desert Wind)", "بندر خاموش (Silent Harbor)"), shown(more).filter { !it.contains("،") && it != "جنایی" })
        // page 2 came back empty: no more pages, and the list keeps the block's 2 items once
        scrollToEnd(items)
        // Reads the private noPaginate field and its noMoreItems flag by reflection, so renaming
        // either field breaks this test at run time, not at compile time.
        val noMore = more.javaClass.getDeclaredField("noPaginate").apply { isAccessible = true }.get(more)
        assertTrue(noMore.javaClass.getDeclaredField("noMoreItems").apply { isAccessible = true }.getBoolean(noMore))
        // Two items: page 1 gave the block's two items and the empty page 2 added none, so nothing
        // was appended twice.
        assertEquals(2, items.adapter!!.itemCount)
        // A second home tile links to a block rather than a page, so its intent targets the block
        // list screen.
        assertEquals(BlockMoreActivity::class.java.name, homeTile(main, "همه کتاب‌ها").component!!.className)
    }

    @Test // J6: home banner -> category page: slider of block 0, one tab per further block
    fun newsBannerOpensCategoryPageWithSliderAndTabs() {
        login("09125550002")
        // The banner's intent is routed to the category screen, and the check covers the slider
        // item title and the tab titles together.
        val cat = open(CategoryNewsActivity::class.java, homeTile(open(MainActivity::class.java, null), "اخبار روز"))
        assertTrue(shown(cat).toString(), shown(cat).containsAll(listOf("اخبار", "ورزشی", "فناوری", "پیروزی تیم شیرهای سرخ (Red Lions win)")))
    }

    @Test // J6: every UrlType and service code goes to its screen
    fun linksRouteToTheirScreens() {
        // getIntent returns a wrapper whose intent is null for an unsupported link; this helper
        // unwraps it using the app context.
        fun target(type: UrlType, url: String) = LinkHandler.getIntent(type, app, url).intent
        // A web URL becomes an ACTION_VIEW intent, while the two page URLs, "2/pay" and "1/news",
        // lead to different screens.
        assertEquals(Intent.ACTION_VIEW, target(UrlType.WebUrl, "http://website.example")!!.action)
        assertEquals(PageActivity::class.java.name, target(UrlType.Page, "2/pay")!!.component!!.className)
        assertEquals(CategoryNewsActivity::class.java.name, target(UrlType.Page, "1/news")!!.component!!.className)
        assertEquals(BlockMoreActivity::class.java.name, target(UrlType.Block, "7")!!.component!!.className)
        assertEquals(NewsActivity::class.java.name, target(UrlType.item, "5/n1")!!.component!!.className)
        // Service codes 1 to 10 map in order to these screens. Codes 7 and 8 share one screen and
        // 9 and 10 share another, so each shared screen must tell its pair apart from what the
        // intent carries; the my-books test shows 7 and 8 listing different books.
        val screens = listOf(CardToCardActivity::class, ChargeActivity::class, InternetPackagesActivity::class, BillActivity::class,
            KhalafiActivity::class, AirplaneTicketActivity::class, BoughtActivity::class, BoughtActivity::class,
            BookmarkActivity::class, BookmarkActivity::class).map { it.java.name }
        assertEquals(screens, (1..10).map { target(UrlType.Service, "$it")!!.component!!.className })
        // Code 11 is past the mapped range, so no intent is produced.
        assertEquals(null, target(UrlType.Service, "11"))
    }

    @Test // J6 errors: an unknown page or block is reported as not found
    fun unknownPageOrBlockIsNotFound() {
        login("09125550003")
        // Each screen reports its own not-found message. Only the category screen is also asserted
        // to finish itself.
        open(PageActivity::class.java, PageActivity.createIntent(app, 0, "nope"))
        assertEquals("پیدا نشد", toast())
        assertTrue(open(CategoryNewsActivity::class.java, CategoryNewsActivity.createIntent(app, 1, "nope")).isFinishing)
        assertEquals("یافت نشد", toast())
        open(BlockMoreActivity::class.java, BlockMoreActivity.createIntent(app, 999))
        assertEquals("بلوک پیدا نشد", toast())
    }

    @Test // J7: results as blocks, short input sends nothing, no match shows the empty state, voice result is searched
    fun searchTextVoiceAndEmptyResult() {
        login("09125550004")
        // The search runs as the text changes, and settling after each edit lets the request
        // answer before the visible text is read.
        val s = open(SearchActivity::class.java, Intent(app, SearchActivity::class.java))
        val bar = s.findViewById<TextView>(R.id.search_bar)
        bar.text = "باد"
        settle()
        assertTrue(shown(s).containsAll(listOf("فیلم", "باد صحرا (Desert Wind)")))
        // An empty query leaves the previous results on screen instead of clearing them.
        bar.text = ""
        settle()
        assertTrue(shown(s).contains("باد صحرا (Desert Wind)"))
        bar.text = "zzzz"
        settle()
        // With no match, only the search bar's own text and the empty-state message remain
        // visible.
        assertEquals(listOf("zzzz", "موردی یافت نشد"), shown(s))

        // The permission is granted first so the mic button starts recognition instead of asking
        // for it. The recognizer intent must request the fa-IR locale.
        shadowOf(s.application).grantPermissions(Manifest.permission.RECORD_AUDIO)
        s.findViewById<View>(R.id.btn_speech).performClick()
        val speech = shadowOf(s).nextStartedActivityForResult
        assertEquals("fa-IR", speech.intent.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE))
        // Feeding a recognizer result back fills the query and runs a search, whose results then
        // appear.
        shadowOf(s).receiveResult(speech.intent, Activity.RESULT_OK,
            Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, arrayListOf("نغمه باران")))
        settle()
        assertTrue(shown(s).containsAll(listOf("نغمه باران", "موسیقی", "نغمه باران (Rain Melody)")))
    }

    @Test // J23: bookmarks and purchases from the profile tab, each computed from the user's own marks and orders
    fun bookmarksAndPurchasesFromProfileTab() {
        login("09125550005")
        val main = open(MainActivity::class.java, null)
        // Selecting the profile tab shows its fragment, and settling lets it inflate before the
        // bookmark and purchases buttons are looked up.
        main.findViewById<com.google.android.material.bottomnavigation.BottomNavigationView>(R.id.navigation).selectedItemId = R.id.navigation_profile
        settle()
        // Both buttons start BookmarkActivity, as the opens below show, so that one screen lists
        // either marks or orders depending on the intent it was given.
        main.findViewById<View>(ViewIds.btn_bookmark).performClick()
        val bookmarks = next(main)
        main.findViewById<View>(ViewIds.btn_boughtBooks).performClick()
        val orders = next(main)
        // Before anything is marked or bought, both lists show their empty-state texts.
        assertTrue(shown(open(BookmarkActivity::class.java, bookmarks)).contains("موردی نشان نشده است"))
        assertTrue(shown(open(BookmarkActivity::class.java, orders)).contains("هیج محصولی خریداری نکرده اید"))

        // Marks one music item and buys another through the API, then reopens both saved intents
        // so the lists are fetched again.
        api(ItemService::class.java).addBookmark(ItemType.Music, "mu2", AddBookmarkRequest(true)).execute()
        buy(3, "m2")
        assertTrue(shown(open(BookmarkActivity::class.java, bookmarks)).containsAll(listOf("نشان شده ها", "موسیقی", "نغمه باران (Rain Melody)")))
        val bought = shown(open(BookmarkActivity::class.java, orders))
        assertTrue(bought.containsAll(listOf("خریداری شده ها", "بندر خاموش (Silent Harbor)")))
        // The marked item must not appear in the purchases list.
        assertFalse(bought.contains("نغمه باران (Rain Melody)"))
    }

    @Test // J22: my books (bank page codes 7 and 8): empty text, then the bought / marked book, a tap opens it
    fun myBooksBoughtAndMarked() {
        login("09125550006")
        // Codes 7 and 8 both open BoughtActivity. The intents are kept and reopened so each open
        // reloads its list.
        val boughtIntent = LinkHandler.getIntentForCode(app, "7")
        val markedIntent = LinkHandler.getIntentForCode(app, "8")
        assertTrue(shown(open(BoughtActivity::class.java, boughtIntent)).contains("شما هیچ کتابی خریداری نکرده اید"))
        buy(11, "b2")
        api(ItemService::class.java).addBookmark(ItemType.Book, "b1", AddBookmarkRequest(true)).execute()

        // After one book is bought and another marked, the bought list shows only its heading and
        // the bought book.
        val bought = open(BoughtActivity::class.java, boughtIntent)
        assertEquals(listOf("کتاب های خریداری شده", "قصه‌های دریا (Stories of the Sea)"), shown(bought))
        // Tapping the row opens the book details screen, passing the bought id in the "id" extra.
        row(bought.findViewById(R.id.boughtBooks_recycler)).performClick()
        val book = next(bought)
        assertEquals(BookDetailsActivity::class.java.name, book.component!!.className)
        assertEquals("b2", book.getStringExtra("id"))
        assertEquals(listOf("کتاب های نشان شده", "باغ کوچک (The Little Garden)"), shown(open(BoughtActivity::class.java, markedIntent)))
    }
}
