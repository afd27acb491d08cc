/*
 * Checks the music screen together with the MusicPlayer service that owns the actual MediaPlayer.
 * MusicActivity binds to the service, and the test reads the player's data source, position and
 * playing state through that same service. The @Before step gives every track a known length and
 * hands the activity a service the test created itself. Notification actions are replayed by
 * passing their saved intents to onStartCommand.
 */
package iran.tikapp.tik

import android.Manifest
import android.app.DownloadManager
import android.app.Notification
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import iran.tikapp.tik.models.itemModels.UrlType
import iran.tikapp.tik.services.MusicPlayer
import iran.tikapp.tik.ui.activities.MusicActivity
import iran.tikapp.tik.util.LinkHandler
import iran.tikapp.tik.util.PrefKeys
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

/** J20: MusicActivity bound to the MusicPlayer service, on Robolectric's media player. */
class MusicTest : BackendTest() {
    /**
     * Created in wireService and shared with the activity through the bind. The tests read
     * playback state from it.
     */
    private lateinit var service: MusicPlayer

    // Robolectric neither decodes media nor creates bound services by itself: every track lasts
    // 3 minutes, and binding MusicPlayer hands over this service.
    @Before
    fun wireService() {
        // MediaInfo(180_000, 0) gives every source a duration of 180,000 ms and no preparation
        // delay. That is why the seek bar's max is 180 below.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(180_000, 0) }
        service = Robolectric.buildService(MusicPlayer::class.java).create().get()
        // Registering the binder from onBind means the activity's bindService call connects to
        // this very service instance.
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, MusicPlayer::class.java), service.onBind(Intent(app, MusicPlayer::class.java)))
    }

    /**
     * Every test opens the screen through this helper, so playback has already started and settled
     * before any assertion runs.
     */
    private fun open(intent: Intent): MusicActivity =
        Robolectric.buildActivity(MusicActivity::class.java, intent).setup().get().also { settle(40) }

    private fun MusicActivity.title() = findViewById<TextView>(R.id.tv_title).text.toString()
    /**
     * url gives a track's server path; for example, url("mu2") ends in files/media/mu2.mp3. track
     * wraps that URL so it can be compared with the shadow player's data source.
     */
    private fun url(name: String) = server.baseUrl() + "files/media/$name.mp3"
    private fun track(name: String) = DataSource.toDataSource(url(name))

    @Test
    fun musicFromHomePlaysPlaylistAndDownloads() {
        val a = open(LinkHandler.getIntent(UrlType.item, app, "4/mu1").intent)
        // Opening the music item starts mu1 right away on the service's player.
        assertEquals(track("mu1"), shadowOf(service.getMediaPlayer()).dataSource)
        assertTrue(service.isPlaying)
        assertEquals("آواز صبح (Morning Song)", a.title())
        a.findViewById<android.view.View>(R.id.btn_comments).performClick()
        assertEquals("نظری برای نمایش وجود ندارد",
            ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.commentsSheet_emptyTv).text.toString())

        // Next moves to mu2 and prev goes back to mu1. Each click changes both the player's source
        // and the title shown.
        a.findViewById<android.view.View>(R.id.btn_next).performClick()
        settle()
        assertEquals(track("mu2"), shadowOf(service.getMediaPlayer()).dataSource)
        assertEquals("نغمه باران (Rain Melody)", a.title())
        a.findViewById<android.view.View>(R.id.btn_prev).performClick()
        settle()
        assertEquals("آواز صبح (Morning Song)", a.title())
        a.findViewById<android.view.View>(R.id.btn_play_list).performClick()
        val playList = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.rv_items)
        // Measuring and laying out the dialog's list creates its view holders, so position 2, the
        // third track, can be clicked.
        playList.measure(0, 0)
        playList.layout(0, 0, 480, 800)
        playList.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        settle()
        assertEquals("شب‌های شهر (City Nights)", a.title())
        a.findViewById<android.view.View>(R.id.btn_play_pause).performClick()
        // Pressing play/pause while the track plays pauses the service's player.
        assertFalse(service.isPlaying)

        val seekBar = a.findViewById<SeekBar>(R.id.sb_duration)
        // The max counts seconds: 180,000 ms divided by 1000 gives 180.
        assertEquals(180, seekBar.max)
        shadowOf(seekBar).onSeekBarChangeListener.onProgressChanged(seekBar, 75, true)
        settle()
        // Progress 75 is in seconds, so the player seeks to 75,000 ms.
        assertEquals(75_000, service.getMediaPlayer()!!.currentPosition)

        // Storage permission is granted before the download. The request then goes to
        // DownloadManager with the current track's URL, which is mu3 after the playlist click.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        shadowOf(a).clickMenuItem(R.id.btn_download)
        val downloads = app.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        assertEquals(url("mu3"), shadowOf(shadowOf(downloads).getRequest(0)).uri.toString())
    }

    @Test
    fun notificationActionsAndReopeningFromTheNotification() {
        open(LinkHandler.getIntent(UrlType.item, app, "4/mu1").intent)
        val first = shadowOf(service).lastForegroundNotification
        assertEquals("آواز صبح (Morning Song)", first.extras.getString(Notification.EXTRA_TITLE))

        // the notification's "next" action reaches the service
        service.onStartCommand(shadowOf(first.actions[2].actionIntent).savedIntent, 0, 2)
        settle(40)
        val next = shadowOf(service).lastForegroundNotification
        assertEquals("نغمه باران (Rain Melody)", next.extras.getString(Notification.EXTRA_TITLE))

        // tapping the notification brings MusicActivity back on the service's current track
        val content = shadowOf(next.contentIntent).savedIntent
        // Opening with this flagged intent must keep mu2 on the player rather than starting over
        // from mu1.
        assertTrue(content.getBooleanExtra(PrefKeys.instance.fromNotificationKey, false))
        assertEquals("نغمه باران (Rain Melody)", open(content).title())
        assertEquals(track("mu2"), shadowOf(service.getMediaPlayer()).dataSource)
    }
}
