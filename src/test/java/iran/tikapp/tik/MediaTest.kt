/*
 * Drives the movie, series and channel screens end to end against the test backend. Each test logs
 * in, opens an item through LinkHandler the way a home-page link would, clicks through the screen,
 * and checks what the player was given and what was written to the Room database. open keeps the
 * activity controller in screen so a test can later walk the activity's lifecycle. play presses
 * the details screen's play button and returns the player view. Every test gets a new application,
 * so the @After step closes and forgets the database singleton before the next test builds its
 * own.
 */
package iran.tikapp.tik

import android.app.Activity
import android.content.pm.ActivityInfo
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.config.auth.NetworkClient
import app.prefs.SharedPreferencesHelper
import com.top.lib.mpl.view.PaymentInitiator
import iran.tikapp.tik.database.TikDatabase
import iran.tikapp.tik.database.UrlCacheModel
import iran.tikapp.tik.fragments.TelecastListFragment
import iran.tikapp.tik.models.accountModels.RegisterVm
import iran.tikapp.tik.models.accountModels.UserDevice
import iran.tikapp.tik.models.accountModels.VerifyVm
import iran.tikapp.tik.models.itemModels.UrlType
import iran.tikapp.tik.models.itemModels.items.TelecastOfDate
import iran.tikapp.tik.services.api.AccountService
import iran.tikapp.tik.services.api.OrderService
import iran.tikapp.tik.ui.activities.UpgradeUserActivity
import iran.tikapp.tik.ui.widgets.FPlayerView
import iran.tikapp.tik.util.LinkHandler
import iran.tikapp.tik.util.PrefKeys
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

/** J18 movies and series (purchase, player, Room link cache and resume), J19 live TV. */
class MediaTest : BackendTest() {
    /**
     * This getter runs on every access, so it asks getDatabase for the current test's app instead
     * of holding a database from an earlier test.
     */
    private val db get() = TikDatabase.companion.getDatabase(app)

    @After
    fun closeDatabase() { // each test has a new app and files
        // Closing releases this test's database. Clearing the singleton then keeps the next test
        // from being handed a database that is already closed.
        TikDatabase.getInstance()?.close()
        TikDatabase.setInstance(null)
    }

    /** Opens an item as a home-page block item links it ("<type>/<id>"). */
    private fun open(link: String): AppCompatActivity {
        // The link text is "<type>/<id>". The tests pass 3 for movies, 8 for series and 0 for
        // channels. The 3 and 8 match the type later passed to getByItemIdAndType.
        val intent = LinkHandler.getIntent(UrlType.item, app, link).intent
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<AppCompatActivity>
        // The controller is kept in screen so the channel test can later pause, stop and resume
        // this same activity.
        screen = Robolectric.buildActivity(type, intent).setup()
        return screen.get().also { settle() }
    }

    /**
     * open assigns this. Reading it before any open throws UninitializedPropertyAccessException.
     */
    private lateinit var screen: ActivityController<AppCompatActivity>

    private fun Activity.player() = findViewById<FPlayerView>(ViewIds.playerActivity_playerView)
    /**
     * Builds the full URL the test server serves a media file from. For example, media("m1.m3u8")
     * is baseUrl followed by "files/media/m1.m3u8". The assertions compare whole URLs against it.
     */
    private fun media(name: String) = server.baseUrl() + "files/media/" + name

    /**
     * Presses play and returns the player after settling. The result is null when the screen holds
     * no player view, which is why callers use !!.
     */
    private fun play(a: Activity): FPlayerView? {
        a.findViewById<View>(ViewIds.movieDetails_play_fab).performClick()
        settle()
        return a.player()
    }

    @Test
    fun movieFromHomePlaysServerLinkThenCachedLinkAndResumes() {
        login("09127000001")
        val first = open("3/m1")
        assertEquals("باد صحرا (Desert Wind)", first.findViewById<TextView>(ViewIds.tv_title).text.toString())
        assertEquals("سفر یک راهنمای جوان در دل کویر.", first.findViewById<TextView>(R.id.tv_summery).text.toString())
        assertTrue(first.findViewById<RecyclerView>(ViewIds.rv_items).adapter!!.itemCount > 0) // related
        first.findViewById<View>(ViewIds.movieDetails_galleryBtn).performClick()
        settle()
        assertEquals(3, first.findViewById<androidx.viewpager.widget.ViewPager>(R.id.imageSlider).adapter!!.count) // trailer + 2
        // The first play has no cached link, so the URL comes straight from the server.
        assertEquals(media("m1.m3u8"), play(first)!!.playingUrl)
        // The played link is stored in url_caches under the item id m1 and type 3.
        val row = db.urlCacheDao.getByItemIdAndType("m1", 3)
        assertEquals(media("m1.m3u8"), row.url)
        // The stored time is an expiry about 15 minutes ahead. The 14 to 15 minute range allows
        // for up to a minute spent by the test before this check.
        assertTrue(row.time!! - System.currentTimeMillis() in 14 * 60_000L..15 * 60_000L)

        // the user drags the seek bar to 1:01 and leaves the player: the position is saved
        val seekBar = first.findViewById<SeekBar>(ViewIds.playerActivity_seekBar)
        // The shadow exposes the listener the player installed, so calling it with fromUser=true
        // acts like a drag. Progress counts seconds, so 61 is later expected as 61_000 ms.
        shadowOf(seekBar).onSeekBarChangeListener.onProgressChanged(seekBar, 61, true)
        first.onBackPressed()
        settle()
        // Leaving the player with back stores the position in watchedMovieDao under the item id.
        assertEquals(61_000L, db.watchedMovieDao.get("m1")!!.time)

        // a second open within 15 minutes takes the link from url_caches (marked here) and resumes
        row.url = row.url + "?cached"
        // Changing the stored URL lets the next assertion tell a cached link, which ends in
        // ?cached, from a fresh server link.
        db.urlCacheDao.update(row)
        val second = play(open("3/m1"))
        assertEquals(media("m1.m3u8?cached"), second!!.playingUrl)
        // The saved 61 s comes back as a 61_000 ms position on the new player.
        assertEquals(61_000L, second.currentPosition)
    }

    @Test
    fun expiredCachedLinkIsFetchedAgain() {
        login("09127000002")
        // The row expires one millisecond in the past, and its URL differs from the server's, so
        // the played URL shows which source was used.
        db.urlCacheDao.insert(UrlCacheModel(null, "m1", 3, "http://127.0.0.1:9/stale.m3u8", System.currentTimeMillis() - 1))
        assertEquals(media("m1.m3u8"), play(open("3/m1"))!!.playingUrl)
        // Fetching again rewrites the row with an expiry in the future.
        assertTrue(db.urlCacheDao.getByItemIdAndType("m1", 3).time!! > System.currentTimeMillis())
    }

    /**
     * Pressing buy starts the payment SDK for a result, which the test reads with
     * nextStartedActivityForResult.
     */
    private fun buy(a: Activity) {
        a.findViewById<View>(ViewIds.movieDetails_buy_button).performClick()
        settle()
    }

    /**
     * Returns the title of the most recent dialog, which is the dialog shown after a purchase
     * result.
     */
    private fun dialogTitle() = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tdialog_title).text.toString()

    @Test
    fun paidMovieUnpaidThenPaidFromTestCode() {
        login("09127000003")
        val orders = NetworkClient.getRetrofit(app, null).create(OrderService::class.java)
        // The order endpoint is called directly, outside the UI, to check the server side for m2.
        assertEquals(1, orders.getOrderItem(3, "m2", null).execute().body()!!.status) // no stream before paying
        val a = open("3/m2")
        assertEquals(View.VISIBLE, a.findViewById<View>(ViewIds.movieDetails_price_container).visibility)
        // Playing an unpaid movie shows a toast instead of a player. The toast's text is read from
        // the TextView it carries as its view.
        play(a)
        assertEquals("برای مشاهده باید فیلم را خریداری کنید", (ShadowToast.getLatestToast().view as TextView).text)

        // the payment SDK stand-in answers unpaid: the app's failure dialog
        buy(a)
        // The screen starts PaymentInitiator for a result. Answering with RESULT_CANCELED must
        // lead to the failure dialog.
        val pay = shadowOf(a).nextStartedActivityForResult
        assertEquals(PaymentInitiator::class.java.name, pay.intent.component!!.className)
        shadowOf(a).receiveResult(pay.intent, Activity.RESULT_CANCELED, null)
        settle()
        assertEquals("خرید ناموفق", dialogTitle())

        // paid (answered by the test): the success dialog's button plays the stream Order/GetItem gives
        buy(a)
        val paid = shadowOf(a).nextStartedActivityForResult.intent
        // Answering with result code 3 and an enData JSON extra brings the success dialog in this
        // test.
        shadowOf(a).receiveResult(paid, 3, android.content.Intent().putExtra("enData", """{"PayInfo":"i","PayData":"d"}"""))
        settle()
        assertEquals("خرید موفق", dialogTitle())
        // The dialog's buttons are plain children of this container, so the play button is found
        // by its text.
        val buttons = ShadowDialog.getLatestDialog().findViewById<android.view.ViewGroup>(R.id.tdialog_buttons_container)
        (0 until buttons.childCount).map { buttons.getChildAt(it) }.first { (it as TextView).text == "پخش فیلم" }.performClick()
        settle()
        assertEquals(media("m2.m3u8"), a.player().playingUrl)
    }

    @Test
    fun seriesEpisodePlaysAndProSeriesLeadsToUpgrade() {
        val account = login("09127000004")
        val series = open("8/s2")
        // Series s2 lists two episodes, so position 1 is the second one, s2e2.
        val episodes = series.findViewById<RecyclerView>(ViewIds.serial_episodes)
        assertEquals(2, episodes.adapter!!.itemCount)
        episodes.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        settle()
        assertEquals(media("s2e2.m3u8"), series.player().playingUrl)
        // Episode links are cached under the episode id with type 8, not under the series id.
        assertEquals(media("s2e2.m3u8"), db.urlCacheDao.getByItemIdAndType("s2e2", 8).url)

        val orders = NetworkClient.getRetrofit(app, null).create(OrderService::class.java)
        assertEquals(1, orders.getOrderItem(8, "s1", "s1e1").execute().body()!!.status) // pro only
        val pro = open("8/s1")
        // Series s1 is pro only, so the details screen hides the play button and offers the
        // upgrade link instead.
        assertEquals(View.GONE, pro.findViewById<View>(ViewIds.movieDetails_play_fab).visibility)
        pro.findViewById<View>(ViewIds.movieDetails_upgradeTv).performClick()
        val upgrade = shadowOf(pro).nextStartedActivity
        assertEquals(UpgradeUserActivity::class.java.name, upgrade.component!!.className)
        // back from a successful upgrade (the account it stored is pro): the screen reloads with its play button
        SharedPreferencesHelper(app).put(PrefKeys.instance.accountKey, account.copy(isPro = true))
        // The reload that RESULT_OK triggers is expected to find a pro account, so the pro copy of
        // the account is written to preferences before the result is delivered.
        shadowOf(pro).receiveResult(upgrade, Activity.RESULT_OK, null)
        settle()
        assertEquals(View.VISIBLE, pro.findViewById<View>(ViewIds.movieDetails_play_fab).visibility)
    }

    @Test
    fun channelPlaysLiveThenPastTelecastAndTogglesFullscreen() {
        login("09127000005")
        val a = open("0/c1")
        // A channel plays as soon as it opens, without a play button. The first URL is the live
        // stream.
        val player = a.findViewById<FPlayerView>(R.id.channel_playerView)
        assertEquals(server.baseUrl() + "files/live/c1.m3u8", player.playingUrl)
        assertEquals("امروز", a.findViewById<com.google.android.material.tabs.TabLayout>(R.id.channel_tab).let {
            it.getTabAt(it.selectedTabPosition)!!.text
        })

        // yesterday's first telecast plays from the archive in the same player
        val yesterday = a.supportFragmentManager.fragments.filterIsInstance<TelecastListFragment>()
            .first { (it.requireArguments().getSerializable(TelecastListFragment.getArgumentKey()) as TelecastOfDate).date == "دیروز" }
        // The fragment's root view is the RecyclerView of that day's telecasts.
        val list = yesterday.requireView() as RecyclerView
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // An archive URL carries a start= query, so only its prefix is compared. The live button
        // then becomes visible so the user can return to the live stream.
        assertTrue(player.playingUrl!!.startsWith(server.baseUrl() + "files/archive/c1.m3u8?start="))
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.channel_live).visibility)

        // Fullscreen switches to sensor landscape. Back then only returns to portrait and leaves
        // the activity open for the live button click that follows.
        a.findViewById<View>(R.id.channel_fullscreen).performClick()
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, a.requestedOrientation)
        a.onBackPressed()
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, a.requestedOrientation)
        a.findViewById<View>(R.id.channel_live).performClick()
        assertEquals(server.baseUrl() + "files/live/c1.m3u8", player.playingUrl)

        // leaving the screen and coming back plays again on a player that is still alive
        screen.pause().stop().restart().resume()
        settle()
        assertEquals(listOf<String>(), ShadowLog.getLogs().map { it.msg }.filter { it.contains("dead thread") })
    }
}
