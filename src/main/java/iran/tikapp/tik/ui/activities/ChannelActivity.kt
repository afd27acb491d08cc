/*
 * Plays a channel's live stream and lets the user switch to recorded telecasts listed in date
 * tabs. parseResponse and bindItem override hooks of BaseActivity2: the first turns JSON into an
 * ItemResponse of ChannelItem, and the second fills the title, builds one TelecastListFragment tab
 * per date, starts the live URL and wires the fullscreen and live buttons. playTelecast moves the
 * player to a recording and clears isLive, the live button sets it back, and updateLiveVisibility
 * shows that button only while not live. enterFullscreen and exitFullscreen flip isFullscreen, and
 * the player is paused, resumed and released with the activity lifecycle.
 */
package iran.tikapp.tik.ui.activities

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import android.view.animation.AnimationUtils
import androidx.appcompat.widget.LinearLayoutCompat
import app.ui.changeFont
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import iran.tikapp.tik.R
import iran.tikapp.tik.fragments.TelecastListFragment
import iran.tikapp.tik.models.itemModels.ItemResponse
import iran.tikapp.tik.models.itemModels.items.ChannelItem
import iran.tikapp.tik.models.itemModels.items.Telecast
import iran.tikapp.tik.ui.adapters.PagerAdapter
import iran.tikapp.tik.ui.widgets.FPlayerView
import iran.tikapp.tik.util.addItemSpace
import iran.tikapp.tik.util.dpToPx
import iran.tikapp.tik.util.hideSystemUiFullScreen
import iran.tikapp.tik.util.showSystemUiFullScreen
import kotlinx.android.synthetic.main.activity_channel.*

class ChannelActivity : BaseActivity2<ChannelItem>() {
    // A TypeToken subclass keeps the generic argument at runtime, so Gson can build
    // ItemResponse<ChannelItem> with typed items instead of an erased raw type.
    class ChannelResponseType : TypeToken<ItemResponse<ChannelItem>>()

    private var isFullscreen = false
    // Starts true because bindItem begins on the live URL; playTelecast sets it false and the live
    // button sets it true again.
    private var isLive = true

    override fun isToolbarTinted(): Boolean {
        return false
    }

    override fun onBackPressed() {
        // While fullscreen, back only restores the normal layout and portrait orientation; the
        // next press closes the activity.
        if (isFullscreen) {
            exitFullscreen()
        } else
            super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_channel)
        root_view?.changeFont()
    }

    private fun startPlayback(url: String) {
        // Fill resize, hidden controls and a buffering indicator are set before loadUrl, then
        // resume starts the new source.
        channel_playerView.resizeMode = FPlayerView.getFillResizeMode()
        channel_playerView.useController = false
        channel_playerView.showBuffering = true
        channel_playerView.loadUrl(url)
        channel_playerView.resume()
    }

    private fun exitFullscreen() {
        // Reverses each step of enterFullscreen: a card 200dp high with 8dp side margins,
        // elevation and rounded corners, visible title, gradient and sub-player, system UI shown
        // and portrait orientation.
        channel_root.fitsSystemWindows = true
        val margin = 8.dpToPx(this)
        channel_gradient.visibility = View.VISIBLE
        channel_subPlayer.visibility = View.VISIBLE
        channel_title.visibility = View.VISIBLE
        // The params are edited in place and then reassigned, because reassigning layoutParams is
        // what makes the view lay out again.
        val params = channel_playerHolder.layoutParams as LinearLayoutCompat.LayoutParams
        params.height = 200.dpToPx(channel_playerHolder.context)
        params.setMargins(margin, 0, margin, 0)
        channel_playerHolder.cardElevation = 6.dpToPx(channel_playerHolder.context).toFloat()
        channel_playerHolder.radius = 8.dpToPx(channel_playerHolder.context).toFloat()
        channel_playerHolder.useCompatPadding = true
        channel_playerHolder.layoutParams = params
        showSystemUiFullScreen()
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        isFullscreen = false
    }

    private fun enterFullscreen() {
        channel_root.fitsSystemWindows = false
        // Padding already applied for the system bars is not removed by turning fitsSystemWindows
        // off, so it is zeroed to let the player reach the screen edges.
        channel_root.setPadding(0, 0, 0, 0)
        channel_gradient.visibility = View.GONE
        channel_subPlayer.visibility = View.GONE
        channel_title.visibility = View.GONE
        val params = channel_playerHolder.layoutParams as LinearLayoutCompat.LayoutParams
        params.height = LinearLayoutCompat.LayoutParams.MATCH_PARENT
        params.width = LinearLayoutCompat.LayoutParams.MATCH_PARENT
        params.setMargins(0, 0, 0, 0)
        channel_playerHolder.cardElevation = 0.0f
        channel_playerHolder.radius = 0.0f
        channel_playerHolder.useCompatPadding = false
        channel_playerHolder.layoutParams = params
        hideSystemUiFullScreen()
        // Sensor landscape allows either landscape rotation while fullscreen.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        isFullscreen = true
    }

    private fun updateLiveVisibility() {
        // The live button appears only while a recording plays, giving a way back to the stream.
        channel_live.visibility = if (isLive) View.GONE else View.VISIBLE
    }

    override fun parseResponse(json: String): ItemResponse<ChannelItem> {
        return Gson().fromJson<ItemResponse<ChannelItem>>(
            json, ChannelResponseType().type
        )
    }

    override fun bindItem(model: ChannelItem) {
        channel_title?.text = model.title
        val adapter = PagerAdapter(supportFragmentManager)
        // Defaults to the first tab; a date label equal to the fixed string checked below selects
        // that tab instead, and if several match, the last one wins.
        var selectedPos = 0
        model.telecastOfDates?.forEachIndexed { index, telecastOfDate ->
            adapter.addFragment(TelecastListFragment.newInstance(telecastOfDate), telecastOfDate.date)
            if (telecastOfDate.date == "امروز") {
                selectedPos = index
            }
        }
        channel_viewPager.adapter = adapter
        channel_tab.setupWithViewPager(channel_viewPager)
        channel_tab.addItemSpace(8)
        // Runs after the adapter and tabs are set up, so the chosen index exists in the pager.
        channel_viewPager.setCurrentItem(selectedPos)
        channel_fullscreen.setOnClickListener {
            if (isFullscreen)
                exitFullscreen()
            else
                enterFullscreen()
        }
        channel_live.setOnClickListener {
            // Restores the live label and the channel URL, then hides the live button again.
            channel_current_tv.text = "پخش زنده"
            startPlayback(model.url)
            isLive = true
            updateLiveVisibility()
        }
        val anim = AnimationUtils.loadAnimation(this, R.anim.fade_out)
        channel_current_iv.startAnimation(anim)
        channel_current_tv.isSelected = true
        startPlayback(model.url)
        updateLiveVisibility()
    }

    // Only the source and label change here; the resize, controller and buffering settings from
    // startPlayback stay as they were.
    fun playTelecast(telecast: Telecast) {
        isLive = false
        updateLiveVisibility()
        channel_current_tv.text = telecast.title
        channel_playerView.loadUrl(telecast.url)
        channel_playerView.resume()
    }

    override fun onResume() {
        super.onResume()
        // The player pauses in onPause and is released in onDestroy. onResume asks it to play again.
        channel_playerView.play(true)
    }

    override fun onPause() {
        super.onPause()
        // Paired with play in onResume, so playback stops while the screen is not in the
        // foreground.
        channel_playerView.pause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Released only at destroy; onPause just pauses, so returning to the screen reuses the
        // same player.
        channel_playerView.release()
    }
}
