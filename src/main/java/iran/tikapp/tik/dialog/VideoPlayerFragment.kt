/*
 * Plays one video from a URL inside a dialog card, with its own seek bar, position labels and play
 * button, and switches between a portrait card layout and a landscape full-screen layout. Callers
 * set the URL, start position and position listener before the view is created, because
 * onViewCreated reads them to load, seek and resume the player. When the player reports it is
 * prepared, an Rx interval ticks once a second and copies the player position to the seek bar and
 * label on the UI thread. The seek bar counts whole seconds while the player uses milliseconds. On
 * destroy the listener receives the last position, and then the player is released and dropped.
 */
package iran.tikapp.tik.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.DialogInterface
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment

import com.google.android.material.floatingactionbutton.FloatingActionButton

import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import iran.tikapp.tik.R
import iran.tikapp.tik.ViewIds
import iran.tikapp.tik.ui.widgets.FPlayerView
import iran.tikapp.tik.util.dpToPx
import iran.tikapp.tik.util.formatDuration
import iran.tikapp.tik.util.hideSystemUiFullScreen
import iran.tikapp.tik.util.showSystemUiFullScreen

import java.util.concurrent.TimeUnit

@SuppressLint("RestrictedApi")
class VideoPlayerFragment : DialogFragment() {
    /**
     * Subscription to the one-second refresh ticker; it is replaced on each prepare and disposed
     * on completion and in onDestroy.
     */
    private var disposable: Disposable? = null


    private var playerView: FPlayerView? = null
    private var controller: LinearLayout? = null
    private var root: ConstraintLayout? = null
    private var seekBar: AppCompatSeekBar? = null
    private var durationText: TextView? = null
    private var currentPosText: TextView? = null
    private var playFab: FloatingActionButton? = null
    private var fullscreenButton: AppCompatImageView? = null

    private var playerCard: CardView? = null
    /**
     * Records which layout is applied; only applyFullscreenLayout and exitFullscreen change it,
     * each as its last step.
     */
    private var fullscreen = false

    private var videoUrl: String? = null
    /**
     * Milliseconds; only values above zero cause a seek when the view is created.
     */
    private var startPosition: Long = 0L
    /**
     * Receives the playback position in milliseconds from onDestroy, just before the player is
     * released.
     */
    private var positionListener: ((Long) -> Unit)? = null

    /**
     * Takes effect only if called before onViewCreated, which is where the seek happens.
     */
    fun setStartPosition(position: Long) {
        startPosition = position
    }

    fun setPositionListener(listener: (Long) -> Unit) {
        positionListener = listener
    }

    /**
     * Read once in onViewCreated, so later calls do not reload the player.
     */
    fun setVideoUrl(url: String?) {
        videoUrl = url
    }


    fun isFullscreen() = fullscreen

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Removes the dialog title bar so the player layout fills the dialog window.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.activity_video_player, container, false)

    }


    /**
     * Switches to edge-to-edge landscape: it hides the system UI, removes the card's elevation,
     * corners and padding, and stretches the player to full height. It also hides the custom
     * controls so the player's built-in controller takes over.
     */
    private fun applyFullscreenLayout() {
        activity?.let { hideSystemUiFullScreen(it) }
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        playerCard?.cardElevation = 0f
        playerCard?.radius = 0f
        playerCard?.useCompatPadding = false
        root?.setPadding(0, 0, 0, 0)

        // The cast assumes the player's parent is a FrameLayout; any other parent would throw
        // here.
        val playerViewlayoutParams = playerView?.layoutParams as FrameLayout.LayoutParams
        playerViewlayoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT
        playerView?.layoutParams = playerViewlayoutParams

        controller?.visibility = View.GONE
        playFab?.visibility = View.GONE
        playerView?.useController = true

        fullscreen = true
    }

    /**
     * Restores the portrait card with 5dp elevation, 8dp corners, 16dp side padding and a 200dp
     * player height, each converted to pixels. It then shows the custom controls again and turns
     * off the built-in controller.
     */
    fun exitFullscreen() {
        activity?.let { it.showSystemUiFullScreen() }
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        playerCard?.cardElevation = dpToPx(5, requireActivity()).toFloat()
        playerCard?.radius = dpToPx(8, requireActivity()).toFloat()
        playerCard?.useCompatPadding = true

        root?.setPadding(dpToPx(16, requireActivity()), 0, dpToPx(16, requireActivity()), 0)
        val playerViewlayoutParams = playerView?.layoutParams as FrameLayout.LayoutParams
        playerViewlayoutParams.height = dpToPx(200, requireActivity())
        playerView?.layoutParams = playerViewlayoutParams
        controller?.visibility = View.VISIBLE
        playFab?.visibility = View.VISIBLE
        // Playback may have changed through the built-in controls while in full screen, so the
        // icon is set from the player's current state.
        playFab?.setImageResource(if (playerView?.isPlaying() == true) R.drawable.ic_pause else R.drawable.ic_playbutton)
        playerView?.useController = false
        fullscreen = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        playerView = view.findViewById(ViewIds.playerActivity_playerView)
        controller = view.findViewById(ViewIds.playerActivity_controller)
        root = view.findViewById(ViewIds.playerActivity_root)
        seekBar = view.findViewById(ViewIds.playerActivity_seekBar)
        durationText = view.findViewById(ViewIds.playerActivity_duration)
        currentPosText = view.findViewById(ViewIds.playerActivity_current_pos)
        playFab = view.findViewById(ViewIds.playerActivity_fab)
        fullscreenButton = view.findViewById(ViewIds.playerActivity_fullscreen)
        playerCard = view.findViewById(ViewIds.player_cardview)


        playerView?.loadUrl(videoUrl)
        
        // The seek comes before resume, so playback starts at the given position instead of at
        // zero.
        if (startPosition > 0) {
            playerView?.seekTo(startPosition)
        }
        
        playerView?.resume()
        playerView?.setOnPrepared { player ->
            durationText?.text = formatDuration(player.duration)
            // The maximum is in whole seconds. For example, a 95,500 ms video gives 95, so the
            // last half second has no step of its own.
            seekBar?.max = (player.duration / 1000).toInt()
            // Refresh the seek bar and position label once a second
            disposable?.dispose()
            disposable = Observable.interval(1L, TimeUnit.SECONDS)
                .delay(0L, TimeUnit.MILLISECONDS)
                .subscribe(Consumer<Long> {
                    // The interval emits off the main thread, so view updates are posted to the UI
                    // thread; if the fragment is detached, activity is null and the tick is
                    // skipped.
                    activity?.runOnUiThread {
                        val currentPosition = playerView?.currentPosition ?: 0L
                        seekBar?.progress = (currentPosition / 1000L).toInt()
                        currentPosText?.text = formatDuration(currentPosition)
                    }
                })
        }
        // Playback returns to the start and the ticker stops; it restarts only if the prepared
        // callback fires again.
        playerView?.setOnCompleted {
            seekBar?.progress = 0
            playFab?.setImageResource(R.drawable.ic_playbutton)
            playerView?.resetToStart()
            disposable?.dispose()
        }

        fullscreenButton?.setOnClickListener {
            if (isFullscreen()) exitFullscreen() else applyFullscreenLayout()
        }

        // The result of togglePlayback picks the icon; a null player counts as not playing.
        playFab?.setOnClickListener { v ->
            val isPlaying = playerView?.togglePlayback() ?: false
            (v as FloatingActionButton).setImageResource(
                if (isPlaying) R.drawable.ic_pause else R.drawable.ic_playbutton
            )
        }

        seekBar?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // The ticker's progress updates also fire this callback, so only user drags seek.
                // Seconds are scaled back to milliseconds, e.g. 42 becomes 42,000.
                if (fromUser) {
                    playerView?.seekTo(progress * 1000L)
                }
            }
            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })
    }



    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDestroy()
    }

    override fun onPause() {
        super.onPause()
        playerView?.pause()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume and pairs with the pause in onPause.
        playerView?.play(false)
    }

    override fun onStop() {
        super.onStop()
        playerView?.pause()
    }

    override fun onDestroy() {
        // The position is read before the player is released and nulled below; with no player the
        // listener gets 0.
        positionListener?.invoke(playerView?.currentPosition ?: 0L)
        disposable?.dispose()
        playerView?.pause()
        playerView?.pause()
        playerView?.release()
        positionListener = null
        // Once the reference is cleared, ticker callbacks and listeners that still run find no
        // player and do nothing.
        playerView = null
        super.onDestroy()
    }
}
