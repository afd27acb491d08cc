/*
 * Plays a list of music tracks in an Android service and keeps a media-style foreground
 * notification in step with playback. Clients bind to get the instance and call playFromList or
 * play. play resets the single MediaPlayer, prepares the new address and then loads the cover to
 * post the notification. Notification buttons come back as start intents whose action strings
 * onStartCommand dispatches to toggle, next, previous, close or open-activity handling. Audio
 * focus is requested after preparation and on resume, and any focus change other than a gain
 * pauses playback until focus returns.
 */
package iran.tikapp.tik.services

import android.annotation.SuppressLint
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Binder
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.util.Log

import androidx.core.app.NotificationCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.request.Request
import com.bumptech.glide.request.target.SizeReadyCallback
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition

import app.ui.toast

import iran.tikapp.tik.R
import iran.tikapp.tik.models.blockModels.ItemType
import iran.tikapp.tik.models.itemModels.items.MusicItem
import iran.tikapp.tik.ui.activities.BaseActivity2
import iran.tikapp.tik.util.PrefKeys
import iran.tikapp.tik.util.FileUtils2
import iran.tikapp.tik.util.dpToPx
import iran.tikapp.tik.util.toHttp

import java.util.ArrayList
import java.util.Locale

class MusicPlayer : Service(), MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
                    MediaPlayer.OnPreparedListener, AudioManager.OnAudioFocusChangeListener {

    companion object {}


    // ############################ Local binder ############################

    inner class LocalBinder: Binder() {
        /**
         * Hands bound clients in the same process the running service instance itself, so they can
         * call its public methods directly.
         */
        fun getService(): MusicPlayer {
            return this@MusicPlayer
        }
    }


    // ############################ Properties ############################

    private val notificationId: Int = 123
    private val channelId: String = "tik-app-music"
    private var notificationBuilder: NotificationCompat.Builder? = null
    private var notificationManager: NotificationManager? = null
    private var mediaPlayer: MediaPlayer? = null
    private var currentItem: MusicItem.X? = null
    private var isPrepared: Boolean = false
    private var playlist: ArrayList<MusicItem.X>? = null
    private var audioManager: AudioManager? = null
    private var audioFocusRequest: AudioFocusRequest? = null
    private var wasPlayingBeforeFocusLoss: Boolean = false

    /**
     * Built with no looper argument, so it uses the looper of the thread that creates the service;
     * audio focus callbacks on Oreo and later are delivered on that thread.
     */
    private val handler = Handler()


    // ############################ Listener ############################

    private var itemChangedListener: ((MusicItem.X) -> Unit)? = null

    /**
     * Passing null removes the listener; it is invoked from play only after a track prepares
     * without throwing.
     */
    fun setItemChangedListener(listener: ((MusicItem.X) -> Unit)?) {
        itemChangedListener = listener
    }


    // ############################ Public getters ############################

    fun getCurrentItem(): MusicItem.X? {
        return this.currentItem
    }

    fun getMediaPlayer(): MediaPlayer? {
        return this.mediaPlayer
    }

    fun getPlaylist(): ArrayList<MusicItem.X>? {
        return this.playlist
    }

    // Current playback position, or 0 while nothing is prepared
    val playbackPosition get(): Long {
        return if (mediaPlayer != null && isPrepared) {
            mediaPlayer!!.currentPosition.toLong()
        } else
            0
    }

    // ############################ Public computed properties ############################

    val isPlaying: Boolean
        get() {
            // No player yet, or already released, counts as not playing.
            if (mediaPlayer != null) {
                return mediaPlayer!!.isPlaying
            }
            return false
        }


    // ############################ Life cycles ############################

    override fun onCreate() {
        super.onCreate()
        initMediaPlayer()
    }

    override fun onDestroy() {
        release()
        super.onDestroy()
    }

    override fun onBind(intent: Intent): IBinder {
        return LocalBinder()
    }

    /**
     * Each notification button sends an intent with one of these action strings; unknown or
     * missing actions do nothing. START_NOT_STICKY means the system does not recreate the service
     * after killing it.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent?.action != null) {
            when (intent.action) {
                "Tik.MusicPlayer.Action.PLAY_PAUSE" -> {
                    togglePlayPause()
                }
                "Tik.MusicPlayer.Action.NEXT" -> {
                    playNext()
                }
                "Tik.MusicPlayer.Action.PREVIOUS" -> {
                    playPrevious()
                }
                "Tik.MusicPlayer.Action.CLOSE" -> {
                    release()
                }
                "Tik.MusicPlayer.Action.OpenActivity" -> {
                    // Opens the player screen through an implicit action, then sends the
                    // close-system-dialogs broadcast so the notification shade collapses.
                    val i = Intent("iran.tikapp.tik.MUSIC_PLAYER")
                    i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    this.startActivity(i)
                    this.sendBroadcast(Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS))
                }
            }
        }

        return Service.START_NOT_STICKY
    }

    /**
     * Completion advances through the playlist; after the last track playNext finds no next index,
     * so playback simply stops.
     */
    override fun onCompletion(player: MediaPlayer?) {
        playNext()
    }

    /**
     * Returning true marks the error as handled, so MediaPlayer does not go on to call
     * onCompletion, and playback does not skip ahead on errors.
     */
    override fun onError(player: MediaPlayer?, what: Int, extra: Int): Boolean {
        Log.e("media error ==>", "$what | $extra")
        return true
    }

    override fun onAudioFocusChange(focusChange: Int) {
        when (focusChange) {
            // Resumes only if the earlier loss interrupted active playback, so a track the user
            // had paused stays paused when focus returns.
            AudioManager.AUDIOFOCUS_GAIN -> {
                if (wasPlayingBeforeFocusLoss)
                    resume()
            }
            else -> {
                // Every other change, including transient loss and ducking, pauses fully and
                // records whether music was playing at that moment.
                wasPlayingBeforeFocusLoss = isPlaying
                pause()
            }
        }
    }

    override fun onPrepared(player: MediaPlayer?) {
        // Marks the player as ready so playbackPosition can report a real position, then starts
        // playback and only afterwards requests focus.
        isPrepared = true
        if (mediaPlayer != null)
            mediaPlayer!!.start()
        requestAudioFocus()
    }


    // ############################ Private functions ############################

    private fun createAction(icon: Int, action: String): NotificationCompat.Action {
        // All actions share request code 1, but their PendingIntents remain distinct because the
        // intents carry different action strings.
        val i = Intent(this, MusicPlayer::class.java)
        i.action = action
        val pi = PendingIntent.getService(this, 1, i, 0)
        val b = NotificationCompat.Action(icon, null, pi)
        return b
    }

    private fun loadCover(musicModel: MusicItem.X) {
        // Guarantees the builder and channel exist before either Glide callback fills in the title
        // and icon.
        createNotification()
        Glide.with(this).asBitmap().load(musicModel.cover.toHttp()).into(object: Target<Bitmap> {
            private var stupidRequest: Request? = null

            override fun onStop() {}

            override fun onDestroy() {}

            override fun onLoadStarted(drawable: Drawable?) {

            }

            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                // Both the success and failure paths build the same tap intent;
                // FLAG_UPDATE_CURRENT with request code 22 replaces the extras of an earlier
                // intent, so the notification opens the current track. A missing id is sent as the
                // text "null".
                val activityIntent = BaseActivity2.createIntent(this@MusicPlayer, currentItem?.id?:"null", ItemType.Music)
                activityIntent.putExtra(PrefKeys.instance.fromNotificationKey, true)

                notificationBuilder?.setContentIntent(PendingIntent.getActivity(this@MusicPlayer, 22, activityIntent, PendingIntent.FLAG_UPDATE_CURRENT))
                notificationBuilder?.setLargeIcon(resource)
                notificationBuilder?.setContentTitle(musicModel.title)
                notificationBuilder?.setContentText(musicModel.singer)

                // Posting through startForeground turns the service into a foreground service as
                // soon as a cover result arrives.
                notificationBuilder?.build()?.let { startForeground(notificationId, it) }
            }

            override fun onLoadCleared(drawable: Drawable?) {}

            override fun removeCallback(cb: SizeReadyCallback) {}

            override fun getSize(cb: SizeReadyCallback) {
                // Requests the bitmap as a fixed 72dp square, converted to pixels for this device,
                // instead of measuring a view.
                val size: Int = 72.dpToPx(this@MusicPlayer)
                cb.onSizeReady(size, size)
            }

            override fun onLoadFailed(drawable: Drawable?) {
                val activityIntent = BaseActivity2.createIntent(this@MusicPlayer, currentItem?.id?:"null", ItemType.Music)
                activityIntent.putExtra(PrefKeys.instance.fromNotificationKey, true)

                notificationBuilder?.setContentIntent(PendingIntent.getActivity(this@MusicPlayer, 22, activityIntent, PendingIntent.FLAG_UPDATE_CURRENT))
                // On a failed load the notification is still shown, only without a large icon.
                notificationBuilder?.setLargeIcon(null as Bitmap?)
                notificationBuilder?.setContentTitle(musicModel.title)
                notificationBuilder?.setContentText(musicModel.singer)

                notificationBuilder?.build()?.let { startForeground(notificationId, it) }
            }

            override fun getRequest(): Request? {
                return this.stupidRequest
            }

            override fun setRequest(request: Request?) {
                this.stupidRequest = request
            }

            override fun onStart() {}
        })
    }

    fun play(item: MusicItem.X?) {
        // A null item or one with the same fileAddress as the current one is ignored, so a
        // repeated tap does not restart the track; a track that failed to prepare can be tapped
        // again.
        if (item != null && (currentItem?.fileAddress != item.fileAddress || !isPrepared)) {
            // Reuses the existing player by resetting it into the idle state; a new one is created
            // only after release has cleared it.
            if (mediaPlayer != null) {
                mediaPlayer!!.reset()
            } else {
                initMediaPlayer()
            }
            currentItem = item

            mediaPlayer?.setDataSource(item.fileAddress.toHttp())
            isPrepared = false
            try {
                // prepare runs synchronously on the calling thread and may block while a remote
                // address is opened. The listener and notification are updated only if it
                // succeeds.
                mediaPlayer?.prepare()
                itemChangedListener?.invoke(item)
                loadCover(item)
            } catch (e: Exception) {
                // On failure currentItem already points at the new track while isPrepared stays
                // false.
                this.toast("\u062e\u0637\u0627\u06cc\u06cc \u0631\u062e \u062f\u0627\u062f\u0647!")
            }
        }
    }

    private fun initMediaPlayer(){
        mediaPlayer = MediaPlayer()
        // The service itself handles completion, errors and preparation for every player it
        // creates.
        mediaPlayer?.setOnCompletionListener(this)
        mediaPlayer?.setOnErrorListener(this)
        mediaPlayer?.setOnPreparedListener(this)
    }

    @SuppressLint("NewApi")
    private fun createNotification() {
        // The manager and channel are set up once. Low importance with no sound keeps track
        // changes silent, and no badge appears on the launcher icon.
        if (notificationManager == null) {
            notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?

            if (FileUtils2.supportsOreo()) {
                val channel = NotificationChannel(channelId, getString(R.string.music_notification_channel_name), NotificationManager.IMPORTANCE_LOW)

                channel.setSound(null, null)
                channel.setShowBadge(false)
                notificationManager?.createNotificationChannel(channel)
            }
        }

        // The builder is created once and reused. Later calls only change its title, icon, intent
        // and the play/pause action icon.
        if (notificationBuilder == null) {
            val i = Intent(this, MusicPlayer::class.java)

            // Swiping the notification away fires this intent with request code 2, which closes
            // the service through the CLOSE action.
            i.action = "Tik.MusicPlayer.Action.CLOSE"
            notificationBuilder = NotificationCompat.Builder(this, channelId)
                    .setSmallIcon(R.mipmap.ic_music_notification)
                    .addAction(createAction(R.drawable.exo_icon_previous, "Tik.MusicPlayer.Action.PREVIOUS"))
                    .addAction(createAction(R.drawable.exo_icon_pause, "Tik.MusicPlayer.Action.PLAY_PAUSE"))
                    .addAction(createAction(R.drawable.exo_icon_next, "Tik.MusicPlayer.Action.NEXT"))
                    .addAction(createAction(R.drawable.ic_close_black_24dp, "Tik.MusicPlayer.Action.CLOSE"))
                    .setDeleteIntent(PendingIntent.getService(this, 2, i, 0))

            // MediaStyle is applied unless the manufacturer name contains the checked text.
            // Compact view shows actions 0, 1 and 2, namely previous, play/pause and next in the
            // order they were added.
            if (!Build.MANUFACTURER.toLowerCase(Locale.getDefault()).contains("huawei")) {
                notificationBuilder?.setStyle(androidx.media.app.NotificationCompat.MediaStyle()
                     .setMediaSession(null)
                     .setShowActionsInCompactView(0, 1, 2))
            }
        }
    }

    private fun requestAudioFocus(){
        // The manager, and on Oreo and later a focus request that accepts delayed gain, are built
        // only once; release clears both, so the next call rebuilds them.
        if(audioManager==null) {
            audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
            if (FileUtils2.supportsOreo()) {
                val playbackAttributes = AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build()
                audioFocusRequest = AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                    .setAudioAttributes(playbackAttributes)
                    .setAcceptsDelayedFocusGain(true)
                    .setOnAudioFocusChangeListener(this, handler)
                    .build()
            }
        }
        if (FileUtils2.supportsOreo() && audioFocusRequest != null) {
            audioManager?.requestAudioFocus(audioFocusRequest!!)
            return
        }
        // The focus result is not checked, and playback has already started when this runs.
        audioManager?.requestAudioFocus(this,AudioManager.STREAM_MUSIC,AudioManager.AUDIOFOCUS_GAIN)
    }

    private fun release() {
        // Removes the notification together with foreground state, then frees focus and the
        // player, and finally stops the service. A later play call rebuilds the player through
        // initMediaPlayer.
        stopForeground(true)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && audioFocusRequest != null) {
            audioManager?.abandonAudioFocusRequest(audioFocusRequest!!)
            audioFocusRequest = null
        } else {
            audioManager?.abandonAudioFocus(this)
        }
        audioManager = null
        if(mediaPlayer != null){
            mediaPlayer?.stop()
            mediaPlayer?.release()
            mediaPlayer = null
        }
        stopSelf()
    }

    private fun togglePlayPause(){
        // Anything other than an existing, playing player leads to resume, including a paused
        // player.
        if(mediaPlayer != null && mediaPlayer?.isPlaying!!){
            this.pause()
        }
        else{
            this.resume()
        }
    }

    private fun indexOfCurrent(): Int {
        if(playlist != null){
            // Matches tracks by id and returns the first match, or -1 when there is no playlist or
            // the current track is not in it.
            playlist?.forEachIndexed { index, item ->
                if(item.id == currentItem?.id)
                    return index
            }
        }
        return -1
    }

    // ############################ Public functions ############################

    fun playFromList(list: ArrayList<MusicItem.X>, item: Int){
        // The list is stored even when the index is out of range. In that case nothing plays, but
        // next and previous navigate the new list.
        playlist = list
        if(playlist!!.size > item)
            play(playlist!![item])
    }

    fun playNext() {
        val temp = this.indexOfCurrent()
        // Example: in a playlist of 3 with the current track at index 2, 2 + 1 is not below 3, so
        // nothing happens.
        if (temp != -1 && temp + 1 < (playlist?.size ?: 0)) {
            play(playlist?.get(temp + 1))
        }
    }

    fun playPrevious() {
        val temp = this.indexOfCurrent()
        if (temp != -1) {
            // Example: current index 3 gives index 3 and plays item 2. Current index 0 gives index
            // 1 and requests item 0 again, which play ignores while that track is prepared.
            val index = if(temp-1 < 0) 1 else temp
            play(playlist?.get(index-1))
        }
    }

    @SuppressLint("RestrictedApi")
    fun pause() {
        mediaPlayer?.pause()
        // Action 1 is the play/pause button. Its icon switches to play, and a non-ongoing
        // notification can then be swiped away, which sends CLOSE.
        notificationBuilder?.mActions?.get(1)?.icon = R.drawable.exo_icon_play
        notificationBuilder?.setOngoing(false)
        notificationManager?.notify(notificationId, notificationBuilder?.build())
        // Passing false keeps the notification visible while leaving foreground state.
        stopForeground(false)
    }

    @SuppressLint("RestrictedApi")
    fun resume() {
        mediaPlayer?.start()
        // Restores the pause icon and makes the notification ongoing again. Foreground state and
        // focus are restored only if a builder exists, meaning a track has been loaded.
        notificationBuilder?.mActions?.get(1)?.icon = R.drawable.exo_icon_pause
        notificationBuilder?.setOngoing(true)
        val notification = notificationBuilder?.build()
        if (notification != null) {
            notificationManager?.notify(notificationId, notification)
            startForeground(notificationId, notification)
            requestAudioFocus()
        }
    }

}
