/*
 * Plays a stream in a dialog fragment with its own control bar (seek bar, time labels, play/pause
 * button), and switches between an inline card layout and landscape fullscreen. Callers set
 * fileAddress, initTime and the dismiss listener before the view is created, because onViewCreated
 * starts playback right away. Once the player is prepared, a one-second Rx timer moves the
 * position onto the UI thread for the seek bar and label. The seek bar counts whole seconds and
 * the player counts milliseconds. Dismissing reports the last position to the listener, stops the
 * timer and releases the player.
 */
package iran.tikapp.tik.ui.dialogs

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.DialogInterface
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.design.widget.FloatingActionButton
import android.support.v4.app.DialogFragment
import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.AppCompatSeekBar
import android.support.v7.widget.CardView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import iran.tikapp.tik.R
import iran.tikapp.tik.helpers.hideSystemUiFullScreen
import iran.tikapp.tik.helpers.showSystemUiFullScreen
import iran.tikapp.tik.helpers.toDp
import iran.tikapp.tik.helpers.toHourFormat
import iran.tikapp.tik.ui.widgets.FPlayerView
import java.util.concurrent.TimeUnit

@SuppressLint("RestrictedApi")
class FullscreenDialogFragment : DialogFragment() {
    private var playerView: FPlayerView? = null
    /**
     * Records which layout enterFullscreen or exitFullscreen last applied; the fullscreen button
     * reads it to choose the other one.
     */
    var isFullscreen: Boolean = false
    private var seekBar: AppCompatSeekBar? = null
    private var duration: TextView? = null
    private var currentPos: TextView? = null
    private var controlLayout: LinearLayout? = null
    private var fab: FloatingActionButton? = null
    private var rootLayout: ConstraintLayout? = null
    private var fullscreen: AppCompatImageView? = null
    private var cardView: CardView? = null
    /**
     * Progress timer: replaced on each prepare, disposed on completion and on dismiss.
     */
    private var timeCheck: Disposable? = null
    public var fileAddress: String? = null
    /**
     * Start offset in milliseconds, read only in onViewCreated.
     */
    public var initTime = 0L
    private var onDismiss: ((Long) -> Unit)? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.activity_video_player, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        playerView = view.findViewById(R.id.playerActivity_playerView)
        controlLayout = view.findViewById(R.id.playerActivity_controller)
        rootLayout = view.findViewById(R.id.playerActivity_root)
        seekBar = view.findViewById(R.id.playerActivity_seekBar)
        duration = view.findViewById(R.id.playerActivity_duration)
        currentPos = view.findViewById(R.id.playerActivity_current_pos)
        fab = view.findViewById(R.id.playerActivity_fab)
        fullscreen = view.findViewById(R.id.playerActivity_fullscreen)
        cardView = view.findViewById(R.id.player_cardview)
        playerView?.playM3u8(fileAddress)
        // Zero or a negative value starts from the beginning without seeking.
        if (initTime > 0){
            playerView?.seekTo(initTime)
        }
        playerView?.start()

        playerView?.setOnPrepared { player ->
            duration?.text = toHourFormat(player.duration)
            // Converts to seconds to match the progress updates, for example a duration of 125000
            // ms gives max 125.
            seekBar?.max = (player.duration / 1000).toInt()
            // Disposes any earlier timer, so a second prepare does not leave two timers writing to
            // the views.
            timeCheck?.dispose()
            timeCheck = Observable.interval(1, TimeUnit.SECONDS)
                    .delay(0, TimeUnit.MILLISECONDS)
                    .subscribe { activity?.runOnUiThread {
                        val currentPos = playerView?.currentPosition ?: 0L
                        seekBar?.progress = (currentPos / 1000).toInt()
                        // The local val shadows the field, so the field is reached through this.
                        this.currentPos?.text = toHourFormat(currentPos)
                    } }
        }

        playerView?.setOnCompleted {
            seekBar?.progress = 0
            fab?.setImageResource(R.drawable.ic_playbutton)
            // Playback is reset and the timer stops until the next prepare starts a new one.
            playerView?.reset()
            timeCheck?.dispose()
        }


        fullscreen?.setOnClickListener {
            if (isFullscreen) {
                exitFullscreen()
            } else {
                enterFullscreen()
            }
        }

        fab?.setOnClickListener{ view ->
            view as FloatingActionButton
            // Uses the returned playing state to choose the icon; with no player the result is
            // false and the play icon is shown.
            val status = playerView?.togglePlaying() ?: false

            if (status) {
                view.setImageResource(R.drawable.ic_pause)
            } else {
                view.setImageResource(R.drawable.ic_playbutton)
            }
        }

        seekBar?.setOnSeekBarChangeListener(object: SeekBar.OnSeekBarChangeListener{
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Only user drags seek, so the timer setting progress does not seek the player
                // back. Progress 42 seeks to 42000 ms.
                if (fromUser){
                    playerView?.seekTo(progress * 1000L)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }

        })

    }
    /**
     * Brings back the inline card look: system UI, portrait, 16dp side padding and a 200dp-high
     * player.
     */
    fun exitFullscreen() {
        activity?.let { showSystemUiFullScreen(it) }
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        cardView?.cardElevation = toDp(5, requireActivity()).toFloat()
        cardView?.radius = toDp(8, requireActivity()).toFloat()
        cardView?.useCompatPadding = true
        rootLayout?.setPadding(toDp(16, requireActivity()), 0, toDp(16, requireActivity()), 0)
        val params = playerView?.layoutParams as FrameLayout.LayoutParams
        params.height = toDp(200, requireActivity())
        playerView?.layoutParams = params
        controlLayout?.visibility = View.VISIBLE
        fab?.visibility = View.VISIBLE
        // Syncs the icon with the real state, since the player's own controller may have toggled
        // playback while the button was hidden.
        if (playerView?.isPlaying == true){
            fab?.setImageResource(R.drawable.ic_pause)
        }else {
            fab?.setImageResource(R.drawable.ic_playbutton)
        }
        // The player's built-in controller is off inline, because the custom control bar takes its
        // place.
        playerView?.setUseController(false)
        isFullscreen = false

    }

    /**
     * Fills the screen in sensor landscape: hides system UI, removes card styling and padding, and
     * hides the custom controls in favour of the player's controller.
     */
    private fun enterFullscreen() {
        activity?.let { hideSystemUiFullScreen(it) }
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        cardView?.cardElevation = 0F
        cardView?.radius = 0F
        cardView?.useCompatPadding = false
        rootLayout?.setPadding(0, 0, 0, 0)
        val params = playerView?.layoutParams as FrameLayout.LayoutParams
        params.height = ViewGroup.LayoutParams.MATCH_PARENT
        playerView?.layoutParams = params
        controlLayout?.visibility = View.GONE
        fab?.visibility = View.GONE
        playerView?.setUseController(true)
        isFullscreen = true
    }

    override
    fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    override fun onDismiss(dialog: DialogInterface?) {
        // Reads the position before release, while the player can still report it.
        onDismiss?.invoke(playerView?.currentPosition ?: 0)
        timeCheck?.dispose()
        playerView?.pause()
        playerView?.pause()
        playerView?.release()
        // A null player marks playback as released, which onDestroy checks so it does not run this
        // twice.
        playerView = null
        super.onDismiss(dialog)
    }

    override fun onStop() {
        super.onStop()
        // The player is paused on pause and on stop and resumed in onResume, so playback stops
        // while the screen is not in the foreground.
        playerView?.pause()
    }

    override fun onPause() {
        super.onPause()
        playerView?.pause()
    }

    override fun onResume() {
        super.onResume()
        playerView?.resume()
    }

    override fun onDestroy() {
        // The callback and release also run when the fragment is destroyed without a dismiss;
        // after a dismiss they are not run again here.
        if (playerView != null) onDismiss(null)
        super.onDestroy()
    }

    /**
     * The listener gets the position in milliseconds at dismissal, or 0 if there was no player.
     */
    fun setOnDismiss(listener: (Long) -> Unit) {
        this.onDismiss = listener
    }
}
