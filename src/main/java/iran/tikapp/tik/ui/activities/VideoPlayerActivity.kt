/*
 * Plays a video whose URL arrives in the launching intent, with a play/pause button, a seek bar
 * and position labels, plus a landscape fullscreen mode that relies on the player's own
 * controller. onCreate reads the URL or finishes, then wires the player callbacks. Once the player
 * is prepared, the seek bar max and duration text are set and a one-second timer copies the
 * position into them. On completion the UI and player are reset and the timer stops. isFullscreen
 * records which of the two layouts was applied last; onPause and onResume keep the playing state
 * across pauses, and onDestroy stops the timer and releases the player.
 */
package iran.tikapp.tik.ui.activities

import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.changeFont
import com.google.android.material.floatingactionbutton.FloatingActionButton
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import iran.tikapp.tik.R
import iran.tikapp.tik.ViewIds
import iran.tikapp.tik.ui.widgets.FPlayerView
import iran.tikapp.tik.util.dpToPx
import iran.tikapp.tik.util.formatDuration
import iran.tikapp.tik.util.hideSystemUi
import iran.tikapp.tik.util.hideSystemUiFullScreen
import java.util.concurrent.TimeUnit

class VideoPlayerActivity : AppCompatActivity() {
    /**
     * Set only in onCreate, which returns early when the extra is missing, so it is non-null
     * wherever it is read afterwards.
     */
    private var videoUrl: String? = null
    /**
     * Subscription for the once-per-second position poll; it is disposed before a replacement
     * starts, on completion and in onDestroy.
     */
    private var progressTimer: Disposable? = null
    /**
     * True only after enterFullscreen; the toggle button and back handling both branch on it.
     */
    private var isFullscreen: Boolean = false

    /**
     * Portrait layout: the player is 200dp tall with 8dp side margins, its built-in controller is
     * off, the custom controls row is shown and the root gets 20dp side padding. It also sets the
     * initial layout at the end of onCreate.
     */
    private fun exitFullscreen() {
        hideSystemUi()
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        findViewById<FPlayerView>(ViewIds.playerActivity_playerView).useController = false
        val params =
                FrameLayout.LayoutParams(MATCH_PARENT, 200.dpToPx(this))
                        .apply {
                            setMargins(
                                    8.dpToPx(this@VideoPlayerActivity),
                                    0,
                                    8.dpToPx(this@VideoPlayerActivity),
                                    0
                            )
                        }
        findViewById<FPlayerView>(ViewIds.playerActivity_playerView).run {
            layoutParams = params
        }
        findViewById<LinearLayout>(ViewIds.playerActivity_controller).visibility = View.VISIBLE
        val padding = 20.dpToPx(this)
        findViewById<ConstraintLayout>(ViewIds.playerActivity_root).setPadding(padding, 0, padding, 0)
        isFullscreen = false
    }

    /**
     * Inverse of exitFullscreen: the player fills its parent and uses its own controller, because
     * the custom row is gone; landscape follows the sensor in either direction.
     */
    private fun enterFullscreen() {
        hideSystemUiFullScreen()
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        findViewById<FPlayerView>(ViewIds.playerActivity_playerView).useController = true
        val params =
                FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)
                        .apply {
                            setMargins(0, 0, 0, 0)
                        }
        findViewById<FPlayerView>(ViewIds.playerActivity_playerView).run {
            layoutParams = params
        }
        findViewById<LinearLayout>(ViewIds.playerActivity_controller).visibility = View.GONE
        findViewById<ConstraintLayout>(ViewIds.playerActivity_root).setPadding(0, 0, 0, 0)
        isFullscreen = true
    }

    private fun startProgressTimer() {
        // Disposing first means a second onPrepared never leaves two polls running.
        progressTimer?.dispose()
        progressTimer =
                Observable.interval(1, TimeUnit.SECONDS).delay(0, TimeUnit.MILLISECONDS).subscribe {
                    // The interval emits off the main thread, so view updates are posted to the UI
                    // thread.
                    runOnUiThread {
                        val position =
                                findViewById<FPlayerView>(ViewIds.playerActivity_playerView)
                                        .currentPosition
                        findViewById<AppCompatSeekBar>(ViewIds.playerActivity_seekBar)
                                .progress = (position / 1000).toInt()
                        findViewById<TextView>(ViewIds.playerActivity_current_pos).text =
                                formatDuration(position)
                    }
                }
    }

    @SuppressLint("CheckResult")
    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the entry uses the slide_down animation.
        overridePendingTransition(R.anim.slide_down, 0)
        super.onCreate(savedInstanceState)
        // A missing extra or URL finishes the activity and leaves onCreate before any layout is
        // inflated.
        videoUrl = intent?.extras?.getString(EXTRA_URL_KEY) ?: return finish()

        setContentView(R.layout.activity_video_player)

        findViewById<ConstraintLayout>(ViewIds.playerActivity_root).apply(::changeFont)

        findViewById<FloatingActionButton>(ViewIds.playerActivity_fab).setOnClickListener {
            // togglePlayback returns the new state, so the icon shows pause while playing and the
            // play button otherwise.
            val isPlaying =
                    findViewById<FPlayerView>(ViewIds.playerActivity_playerView).togglePlayback()
            (it as FloatingActionButton).setImageResource(
                    if (isPlaying) R.drawable.ic_pause else R.drawable.ic_playbutton
            )
        }

        // Runs once the duration is known: a 125000 duration gives max 125, and only then is the
        // position timer started.
        findViewById<FPlayerView>(ViewIds.playerActivity_playerView).setOnPrepared { player ->
            findViewById<AppCompatSeekBar>(ViewIds.playerActivity_seekBar).max =
                    (player.duration / 1000).toInt()
            findViewById<TextView>(ViewIds.playerActivity_duration).text =
                    formatDuration(player.duration)
            startProgressTimer()
        }

        // Rewinds the seek bar, icon and player and stops the timer; nothing here restarts it.
        findViewById<FPlayerView>(ViewIds.playerActivity_playerView).setOnCompleted {
            fun resetPlayback() {
                findViewById<AppCompatSeekBar>(ViewIds.playerActivity_seekBar).progress = 0
                findViewById<FloatingActionButton>(ViewIds.playerActivity_fab)
                        .setImageResource(R.drawable.ic_playbutton)
                findViewById<FPlayerView>(ViewIds.playerActivity_playerView).resetToStart()
                progressTimer?.dispose()
            }
            resetPlayback()
        }

        findViewById<FPlayerView>(ViewIds.playerActivity_playerView).loadUrl(videoUrl!!)
        findViewById<FPlayerView>(ViewIds.playerActivity_playerView).resume()

        // With the safe call, a layout without this button simply has no fullscreen toggle.
        findViewById<AppCompatImageView>(ViewIds.playerActivity_fullscreen)?.setOnClickListener {
            if (isFullscreen) exitFullscreen() else enterFullscreen()
        }

        // Only the horizontal padding changes; top and bottom keep their existing values.
        findViewById<AppCompatSeekBar>(ViewIds.playerActivity_seekBar)
                .setPadding(
                        8.dpToPx(this),
                        findViewById<AppCompatSeekBar>(ViewIds.playerActivity_seekBar).paddingTop,
                        8.dpToPx(this),
                        findViewById<AppCompatSeekBar>(ViewIds.playerActivity_seekBar)
                                .paddingBottom
                )

        findViewById<AppCompatSeekBar>(ViewIds.playerActivity_seekBar)
                .setOnSeekBarChangeListener(
                        object : SeekBar.OnSeekBarChangeListener {
                            override fun onProgressChanged(
                                    seekBar: SeekBar?,
                                    progress: Int,
                                    fromUser: Boolean
                            ) {
                                // Timer updates also reach this callback with fromUser false, so
                                // only user drags cause a seek.
                                if (fromUser) {
                                    findViewById<FPlayerView>(ViewIds.playerActivity_playerView)
                                            ?.seekTo(progress * 1000L)
                                }
                            }

                            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
                            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
                        }
                )

        // Applies the portrait layout and leaves isFullscreen false.
        exitFullscreen() // Initial layout
    }

    override fun finish() {
        super.finish()
        // Applied after super.finish so the exit uses the slide_up animation.
        overridePendingTransition(0, R.anim.slide_up)
    }

    override fun onBackPressed() {
        // A first back press in fullscreen only restores the portrait layout; the next one leaves
        // the activity.
        if (isFullscreen) {
            exitFullscreen()
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stopping the timer keeps its callbacks from touching views after destruction.
        progressTimer?.dispose()
        findViewById<FPlayerView>(ViewIds.playerActivity_playerView)?.release()
    }

    /**
     * Starts true so the first onResume after onCreate calls play(false).
     */
    private var resumeOnResume = true // Default true for new activity
    override fun onPause() {
        super.onPause()
        // Read before pause(), which would otherwise make it always false.
        resumeOnResume = findViewById<FPlayerView>(ViewIds.playerActivity_playerView).isPlaying()
        findViewById<FPlayerView>(ViewIds.playerActivity_playerView).pause()
    }

    override fun onResume() {
        super.onResume()
        // A video the user had paused before leaving stays paused on return.
        if (resumeOnResume) {
            findViewById<FPlayerView>(ViewIds.playerActivity_playerView).play(false)
        }
    }

    companion object {
        /**
         * Intent extra key under which the launcher must put the video URL.
         */
        private const val EXTRA_URL_KEY = "_url"
    }
}
