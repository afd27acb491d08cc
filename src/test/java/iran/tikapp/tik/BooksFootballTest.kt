/*
 * Tests books and football fixtures reached from the home screen on Robolectric. A free book
 * downloads and opens in the PDF viewer, and a paid book unlocks only after a paid result. A pro
 * book sends a non-pro user to the upgrade screen, and fixtures, the match tabs and predictions
 * are checked, including one refused after kick-off by moving the server clock. The helpers find
 * views by their shown text, climb to the nearest clickable parent, click it and read the intent
 * that started. The tall-screen qualifier lets rows and sections that would need scrolling be laid
 * out and shown.
 */
package iran.tikapp.tik

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.NumberPicker
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.config.auth.NetworkClient
import app.prefs.SharedPreferencesHelper
import com.google.android.material.tabs.TabLayout
import com.radaee.reader.PDFViewAct
import com.top.lib.mpl.view.PaymentInitiator
import iran.tikapp.tik.models.accountModels.RegisterVm
import iran.tikapp.tik.models.accountModels.UserDevice
import iran.tikapp.tik.models.accountModels.VerifyVm
import iran.tikapp.tik.services.api.AccountService
import iran.tikapp.tik.dialog.ImageDialogFragment
import iran.tikapp.tik.ui.activities.BookDetailsActivity
import iran.tikapp.tik.ui.activities.BoughtActivity
import iran.tikapp.tik.ui.activities.GameActivity
import iran.tikapp.tik.ui.activities.GameListActivity
import iran.tikapp.tik.ui.activities.MainActivity
import iran.tikapp.tik.ui.activities.UpgradeUserActivity
import iran.tikapp.tik.util.LinkHandler
import iran.tikapp.tik.util.PrefKeys
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

/** Books (J21) and football (J16, J17) from the home page against the backend stand-in. */
@Config(qualifiers = "h4000dp")
class BooksFootballTest : BackendTest() {
    companion object {
        /**
         * Incremented before use, so the first login's suffix is 1001 and each further login gets
         * a new user with no purchases or predictions.
         */
        private var phones = 0
    }

    /** Logs a new user in. */
    private fun login() = login("0939909" + (1000 + ++phones))

    /**
     * Flattens the view tree depth-first, root before children, including views that are not
     * shown.
     */
    private fun views(root: View): List<View> =
        listOf(root) + if (root is ViewGroup) (0 until root.childCount).flatMap { views(root.getChildAt(it)) } else emptyList()

    /**
     * Matches only shown TextViews with the exact text; first throws if none, so callers that
     * ignore the result use it as an assertion.
     */
    private fun textView(root: View, text: String) =
        views(root).first { it is TextView && it.isShown && it.text.toString() == text }

    /** Taps the item that shows [text] in [activity]; the intent it starts. */
    private fun tap(activity: Activity, text: String): Intent {
        // The matching TextView is often inside a row whose parent holds the click listener.
        var v: View = textView(activity.window.decorView, text)
        // Climbs to the nearest clickable ancestor; the cast fails if it passes the window's root
        // view without finding one.
        while (!v.isClickable) v = v.parent as View
        v.performClick()
        // Null when the click started no activity.
        return shadowOf(activity).nextStartedActivity
    }

    /**
     * A fresh MainActivity on each call, settled so the home lists have loaded before the title is
     * looked up.
     */
    private fun openFromHome(title: String): Intent =
        tap(Robolectric.buildActivity(MainActivity::class.java).setup().get().also { settle() }, title)

    private fun <T : Activity> start(type: Class<T>, intent: Intent): T =
        Robolectric.buildActivity(type, intent).setup().get().also { settle() }

    @Test
    fun freeBookFromHomeDownloadsOpensThePdfThenUsesTheLocalFile() {
        login()
        val book = start(BookDetailsActivity::class.java, openFromHome("باغ کوچک (The Little Garden)"))
        assertEquals("نویسنده نمونه", book.findViewById<TextView>(R.id.bookDetails_author_textView).text.toString())
        // Tapping the poster shows an image dialog fragment.
        book.findViewById<View>(R.id.bookDetails_poster_cardView).performClick()
        settle()
        assertTrue(book.supportFragmentManager.fragments.any { it is ImageDialogFragment })
        // A related book's title starts another details screen carrying that book's id.
        assertEquals("b2", tap(book, "قصه‌های دریا (Stories of the Sea)").getStringExtra("id"))
        val file = File(app.getExternalFilesDir(null), "books/b1.pdf")
        // Deleting the local copy makes the first read go to the server even if an earlier test
        // already downloaded it.
        file.delete()

        book.findViewById<View>(R.id.bookDetails_readOrDownload_fab).performClick()
        // More rounds than the default, about 1.6 s of sleeps, so the download can finish before
        // the viewer is started.
        settle(40)
        val viewer = shadowOf(book).nextStartedActivity
        assertEquals(PDFViewAct::class.java.name, viewer.component!!.className)
        assertEquals(file.path, viewer.getStringExtra("PDFPath"))
        assertTrue(file.readText().startsWith("%PDF"))
        val shown = Robolectric.buildActivity(PDFViewAct::class.java, viewer).setup().get()
        // Used as an assertion that the viewer shows the file path.
        textView(shown.window.decorView, file.path)

        // already downloaded: the viewer opens at once, without the server
        book.findViewById<View>(R.id.bookDetails_readOrDownload_fab).performClick()
        // Read without settle(), so the viewer has to be started during the click itself.
        assertEquals(file.path, shadowOf(book).nextStartedActivity.getStringExtra("PDFPath"))
    }

    @Test
    fun unpaidPurchaseFailsAndOnlyAPaidOneUnlocksTheBook() {
        login()
        val book = start(BookDetailsActivity::class.java, openFromHome("قصه‌های دریا (Stories of the Sea)"))
        val buy = book.findViewById<View>(R.id.bookDetails_buy_button)
        // Each call clicks buy, answers the payment activity with the given result and data, and
        // returns every text in the latest dialog.
        val pay = { result: Int, data: Intent? ->
            buy.performClick()
            settle()
            val sdk = shadowOf(book).nextStartedActivity
            assertEquals(PaymentInitiator::class.java.name, sdk.component!!.className)
            shadowOf(book).receiveResult(sdk, result, data)
            settle()
            val dialog = ShadowDialog.getLatestDialog()
            views(dialog.window!!.decorView).filterIsInstance<TextView>().map { it.text.toString() }
        }
        // A cancelled result fails the purchase and leaves the price showing.
        assertTrue(pay(Activity.RESULT_CANCELED, null).contains("خرید ناموفق"))
        assertEquals(View.VISIBLE, book.findViewById<View>(R.id.bookDetails_price_container).visibility)

        // Result code 3 with a JSON enData extra is the case that succeeds; only after it is the
        // price container gone.
        assertTrue(pay(3, Intent().putExtra("enData", """{"PayInfo":"i","PayData":"d"}""")).contains("خرید موفق"))
        assertEquals(View.GONE, book.findViewById<View>(R.id.bookDetails_price_container).visibility)

        // "my books": bought (service 7) and, once marked, marked books (service 8)
        shadowOf(book).clickMenuItem(R.id.btn_bookmark)
        settle()
        // Both lists open through LinkHandler by service code and must show the book; code 8
        // depends on the bookmark menu click above.
        for (code in listOf("7", "8")) {
            val mine = start(BoughtActivity::class.java, LinkHandler.getIntentForCode(app, code))
            textView(mine.window.decorView, "قصه‌های دریا (Stories of the Sea)")
        }
    }

    @Test
    fun proBookLeadsANonProUserToTheUpgrade() {
        login()
        val book = start(BookDetailsActivity::class.java, openFromHome("راهنمای ستاره‌ها (Star Guide)"))
        // The read button is hidden for a pro book when the user is not pro.
        assertEquals(View.GONE, book.findViewById<View>(R.id.bookDetails_readOrDownload_fab).visibility)
        book.findViewById<View>(R.id.booksDetails_upgradeTv).performClick()
        assertEquals(UpgradeUserActivity::class.java.name, shadowOf(book).nextStartedActivity.component!!.className)
    }

    /**
     * Logs in a new user each time, so the fixture list starts without predictions.
     */
    private fun fixtures(): GameListActivity {
        login()
        return start(GameListActivity::class.java, openFromHome("جدول بازی‌ها"))
    }

    /** Shows the tab holding game [id] and returns its row. */
    private fun gameRow(list: GameListActivity, id: String): View {
        val pager = list.findViewById<ViewPager>(R.id.view_pager)
        // Moves without animation to the date page whose games include id.
        pager.setCurrentItem(list.gameOfDates!!.indexOfFirst { d -> d.games!!.any { it.id == id } }, false)
        settle()
        val games = list.gameOfDates!![pager.currentItem].games!!
        // the pager keeps its neighbour pages laid out beside the current one: take the list of the page in view
        val page = (0 until pager.childCount).map { pager.getChildAt(it) }.first { it.left == pager.scrollX }
        val rv = views(page).filterIsInstance<RecyclerView>().first()
        // The row at the game's adapter position; the non-null assertion fails if that position is
        // not laid out.
        return rv.layoutManager!!.findViewByPosition(games.indexOfFirst { it.id == id })!!
    }

    /** Taps [trigger] and saves [home] - [away] in the prediction dialog it opens. */
    private fun predict(trigger: View, home: Int, away: Int) {
        trigger.performClick()
        val dialog = ShadowDialog.getLatestDialog()
        // Picker values are set directly instead of scrolled; save sends the prediction and settle
        // waits for the reply.
        dialog.findViewById<NumberPicker>(R.id.predictDialog_homeTeamNumPicker).value = home
        dialog.findViewById<NumberPicker>(R.id.predictDialog_awayTeamNumPicker).value = away
        dialog.findViewById<View>(R.id.predictDialog_save).performClick()
        settle()
    }

    @Test
    fun fixturesOpenOnTodayAndAPredictionIsSavedAndShown() {
        val list = fixtures()
        val tabs = list.findViewById<TabLayout>(R.id.tabs)
        // The fixtures open on the tab for today.
        assertEquals("امروز", tabs.getTabAt(tabs.selectedTabPosition)!!.text)

        val row = gameRow(list, "g1")
        predict(row.findViewById(R.id.listGame_predictTv), 2, 1)
        // The saved score is shown with two spaces on each side of the dash.
        assertEquals("2  -  1", row.findViewById<TextView>(R.id.listGame_predictTv).text.toString())
        // After the prediction, the intent recorded on the list starts the match screen with the
        // game's id.
        val match = shadowOf(list).nextStartedActivity
        assertEquals(GameActivity::class.java.name, match.component!!.className)
        assertEquals("g1", match.getStringExtra("id"))
    }

    /** The match screen (tap on a game), its texts over all four tabs. */
    private fun match(id: String): Pair<GameActivity, () -> List<String>> {
        val list = fixtures()
        // The detail button in the row starts GameActivity, which is built from the recorded
        // intent.
        gameRow(list, id).findViewById<View>(R.id.btn_detail).performClick()
        val game = start(GameActivity::class.java, shadowOf(list).nextStartedActivity)
        val pager = game.findViewById<ViewPager>(R.id.view_pager)
        // The returned function shows each pager page in turn and gathers its shown texts, so
        // calling it also leaves the last tab selected.
        return game to {
            (0 until pager.adapter!!.count).flatMap { i ->
                pager.currentItem = i
                settle()
                views(game.window.decorView).filter { it.isShown && it is TextView }.map { (it as TextView).text.toString() }
            }
        }
    }

    @Test
    fun matchScreenShowsFourTabsWithTheServersData() {
        val (game, texts) = match("g2")
        val tabs = game.findViewById<TabLayout>(R.id.tabs)
        assertEquals(listOf("پیش بینی", "بازیکن ها", "آمار", "گزارش زنده"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text })
        // A finished match shows its status text, and the predict button is hidden.
        assertEquals("تمام شده", game.findViewById<TextView>(R.id.game_status_tv).text.toString())
        assertTrue(game.findViewById<View>(R.id.game_status_tv).isShown) // finished: the score shows, no predict button
        assertFalse(game.findViewById<View>(R.id.gameActivity_userPredicate).isShown)
        val seen = texts()
        // Each expected value must appear inside some shown text, on any of the tabs.
        for (text in listOf("بازیکن ۵", "مربی سه", "55", "80")) assertTrue(text, seen.any { it.contains(text) })
    }

    @Test
    fun aPredictionOnTheMatchScreenReloadsItsFourTabs() {
        val (game, texts) = match("g1")
        // An open match shows the predict button.
        assertTrue(game.findViewById<View>(R.id.gameActivity_userPredicate).isShown) // open match: the button shows
        predict(game.findViewById(R.id.gameActivity_userPredicate), 3, 0)
        assertEquals("3  -  0", game.findViewById<TextView>(R.id.gameActivity_userPredicate).text.toString())
        // After the prediction the button shows the score, there are still four tabs, and the
        // score also appears among their texts.
        assertEquals(4, game.findViewById<TabLayout>(R.id.tabs).tabCount)
        assertTrue(texts().contains("3  -  0"))
    }

    @Test
    fun predictionAfterKickOffIsRefused() {
        val list = fixtures()
        val row = gameRow(list, "g3")
        // The predict label shows before kick-off.
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.listGame_predictTv).visibility)
        server.advanceClock(Duration.ofMinutes(121)) // g3 kicks off within 2 h of the server's start
        // The clock is moved back in finally, so later tests see the original time even if predict
        // throws.
        try {
            predict(row.findViewById(R.id.listGame_predictTv), 1, 0)
        } finally {
            server.advanceClock(Duration.ofMinutes(-121))
        }
        // The label is unchanged because the server refused the late prediction.
        assertEquals("پیش بینی", row.findViewById<TextView>(R.id.listGame_predictTv).text.toString())
        (row.parent as RecyclerView).adapter!!.notifyDataSetChanged() // bound again, the row still has no prediction
        settle()
        // The row is read again after rebinding, so the refusal holds in the data and not just on
        // the old view.
        assertEquals("پیش بینی", gameRow(list, "g3").findViewById<TextView>(R.id.listGame_predictTv).text.toString())
        // The refused prediction started no activity.
        assertNull(shadowOf(list).nextStartedActivity)
    }
}
