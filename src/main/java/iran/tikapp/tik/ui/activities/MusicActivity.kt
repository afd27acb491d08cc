/*
 * Shows a music player screen that drives a bound MusicPlayer service and mirrors its state in a
 * swipeable pager, a playlist sheet, a comments sheet and a seek bar. onCreate binds the service
 * and wires the controls, and bindItem later fills musicList, which both adapters copy so that
 * adapter positions and musicList indices match. The service calls back through its item-changed
 * listener into showItem, which refreshes the header and comments and restarts a one-second timer
 * that moves the seek bar. Downloading the current track goes through a storage permission check,
 * then through DownloadManager.
 */
package iran.tikapp.tik.ui.activities

import android.Manifest
import android.annotation.SuppressLint
import android.app.DownloadManager
import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.IBinder
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.SeekBar
import android.widget.TextView

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.yarolegovich.discretescrollview.DiscreteScrollView
import com.yarolegovich.discretescrollview.transform.Pivot
import com.yarolegovich.discretescrollview.transform.ScaleTransformer

import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.activity_music.*

import app.ui.changeFont

import iran.tikapp.tik.R
import iran.tikapp.tik.dialog.SheetDialog
import iran.tikapp.tik.models.itemModels.ItemResponse
import iran.tikapp.tik.models.itemModels.items.MusicItem
import iran.tikapp.tik.services.MusicPlayer
import iran.tikapp.tik.ui.adapters.MusicPagerAdapter
import iran.tikapp.tik.ui.adapters.MusicPlayListAdapter
import iran.tikapp.tik.util.PrefKeys
import iran.tikapp.tik.util.errorToast
import iran.tikapp.tik.util.formatMinutesSeconds
import iran.tikapp.tik.util.infoToast
import iran.tikapp.tik.util.loadSrc

import pub.devrel.easypermissions.EasyPermissions

import java.util.ArrayList
import java.util.concurrent.TimeUnit

/**
 * Each player call uses playerService?., so taps and page changes do nothing while the service is
 * unbound.
 */
class MusicActivity : BaseActivity2<MusicItem>(), EasyPermissions.PermissionCallbacks {

    private val pagerAdapter = MusicPagerAdapter()
    private val playListAdapter = MusicPlayListAdapter()
    private lateinit var commentsDialog: SheetDialog
    /**
     * Set in onServiceConnected and cleared in onServiceDisconnected.
     */
    private var playerService: MusicPlayer? = null
    private lateinit var serviceConnection: ServiceConnection
    /**
     * Only one progress timer may run; startProgressTimer disposes this one before replacing it,
     * and onDestroy disposes it.
     */
    private var progressDisposable: Disposable? = null
    /**
     * The item currently shown; showItem compares ids against it to skip repeated updates and to
     * move the isPlaying flag.
     */
    private var currentItemModel: MusicItem.X? = null
    /**
     * Holds the same order as both adapters, so a pager or playlist position can be used directly
     * as an index here.
     */
    val musicList = ArrayList<MusicItem.X>()
    val isCommentsEnabled = false


    @SuppressLint("CheckResult", "InflateParams")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_music)

        bindPlayerService()
        setSupportActionBar(toolbar1)
        supportActionBar?.title = ""

        val playListDialog = SheetDialog(this)
        val playListSheetView = layoutInflater.inflate(R.layout.dialog_play_list, null)
        playListDialog.setContentView(playListSheetView)
        val rvPlayList = playListDialog.findViewById<RecyclerView>(R.id.rv_items)
        rvPlayList?.adapter = playListAdapter

        commentsDialog = SheetDialog(this)
        val commentSheetView = layoutInflater.inflate(R.layout.layout_comments_sheet, null)
        commentsDialog.setContentView(commentSheetView)
        configureDialog(commentsDialog)

        // Settling on a page plays the track at that index; an exception, such as an index past
        // the end of musicList, is only printed.
        vp_music.addOnItemChangedListener(object :
            DiscreteScrollView.OnItemChangedListener<RecyclerView.ViewHolder> {
            override fun onCurrentItemChanged(holder: RecyclerView.ViewHolder?, i: Int) {
                try {
                    playerService?.play(musicList[i])
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
        })
        sb_duration.setPadding(0, 0, 0, 0)
        vp_music.setItemTransitionTimeMillis(300)
        // 10 * 60 gives 600 offscreen items kept on each side of the current page.
        vp_music.setOffscreenItems(10 * 60)
        vp_music.setOverScrollEnabled(true)
        vp_music.setItemTransformer(
            ScaleTransformer.Builder()
                .setMaxScale(1.65f)
                .setMinScale(0.65f)
                .setPivotX(Pivot.X.CENTER)
                .setPivotY(Pivot.Y.BOTTOM)
                .build()
        )

        sb_duration.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Updates from the progress timer also change the seek bar, so only user drags may
                // seek, or playback would jump on every tick.
                if (!fromUser) return
                try {
                    // The bar counts seconds and the player milliseconds, so progress 75 seeks to
                    // 75000 ms.
                    playerService?.getMediaPlayer()?.seekTo(progress * 1000)
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }

        })

        btn_next.setOnClickListener {
            playerService?.playNext()
        }
        btn_prev.setOnClickListener {
            playerService?.playPrevious()
        }
        btn_play_pause.setOnClickListener {
            // The play/pause icon is chosen from the service state at the moment of the tap, not
            // from the icon currently shown.
            if (playerService?.isPlaying == true) {
                playerService?.pause()
                btn_play_pause.setImageResource(R.drawable.ic_playbutton)
            } else {
                playerService?.resume()
                btn_play_pause.setImageResource(R.drawable.ic_pause)
            }
        }

        btn_play_list.setOnClickListener {
            playListDialog.show()
            playListDialog.collapse()
        }
        btn_comments.setOnClickListener {
            commentsDialog.show()
            commentsDialog.collapse()
        }

        // A playlist row plays the musicList entry at the same position, then closes the sheet.
        playListAdapter.onClick = { _, position, _ ->
            playerService?.play(musicList[position])
            playListDialog.dismiss()
        }

        root_view.changeFont()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.download_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the listener before unbinding so the service no longer calls showItem on this
        // destroyed activity.
        playerService?.setItemChangedListener(null)
        unbindService(serviceConnection)
        progressDisposable?.dispose()
    }

    /**
     * The TypeToken keeps the generic MusicItem argument, which Gson cannot recover from
     * ItemResponse alone because of erasure.
     */
    override fun parseResponse(json: String): ItemResponse<MusicItem> {
        return Gson().fromJson<ItemResponse<MusicItem>>(
            json,
            object : TypeToken<ItemResponse<MusicItem>>() {}.type
        )
    }

    /**
     * Chooses between two sources for the playlist, then shows whichever item the service reports
     * as current.
     */
    override fun bindItem(item: MusicItem) {
        var currentItem: MusicItem.X? = null
        // When opened from the notification the service's playlist replaces musicList; if the
        // service is not yet bound, an empty list is used.
        if (intent?.extras?.getBoolean(PrefKeys.instance.fromNotificationKey, false) == true) {
            // take over the playlist the player service is already holding
            musicList.clear()
            musicList.addAll(
                playerService?.getPlaylist() ?: ArrayList<MusicItem.X>()
            )
            playListAdapter.setItems(musicList.toTypedArray())
            pagerAdapter.setItems(musicList.toTypedArray())
            vp_music.adapter = pagerAdapter
            currentItem = playerService?.getCurrentItem()
        } else {
            // In this branch the received list is appended to musicList without clearing it, and
            // playback starts at index 0.
            musicList.addAll(item.list)
            playListAdapter.setItems(musicList.toTypedArray())
            pagerAdapter.setItems(musicList.toTypedArray())
            vp_music.adapter = pagerAdapter
            playerService?.playFromList(musicList, 0)
            currentItem = playerService?.getCurrentItem()
        }
        showItem(currentItem)
    }

    /**
     * Does nothing for null or for the item already shown, so repeated callbacks for one track do
     * not rebuild the screen.
     */
    @SuppressLint("SetTextI18n")
    private fun showItem(currentItem: MusicItem.X?) {
        if (currentItem == null) return
        if (currentItem.id != this.currentItemModel?.id) {
            // Moves the isPlaying flag from the old item to the new one, then refreshes the
            // playlist so its rows show the change.
            this.currentItemModel?.isPlaying = false
            this.currentItemModel = currentItem
            this.currentItemModel?.isPlaying = true
            playListAdapter.notifyDataSetChanged()
            vp_music.scrollToPosition(musicList.indexOfFirst {
                currentItem.id == it.id
            })

            // Comments are flagged to show a rate bar before they are handed to commentsAdapter.
            currentItem.comments.forEach {
                it.withRateBar = true
            }
            commentsAdapter.setItems(currentItem.comments.toTypedArray())
            // A track with comments shows the list, and the add button opens CommentActivity;
            // without comments an empty message shows and the button opens AddCommentActivity.
            if (currentItem.comments.isNotEmpty()) {
                commentsDialog.findViewById<TextView>(R.id.commentsSheet_emptyTv)?.visibility =
                    View.GONE
                commentsDialog.findViewById<View>(R.id.commentsSheet_recycler)?.visibility =
                    View.VISIBLE
                commentsDialog.findViewById<RecyclerView>(R.id.commentsSheet_recycler)?.adapter =
                    commentsAdapter
                commentsDialog.findViewById<View>(R.id.commentsSheet_add)
                    ?.setOnClickListener {
                        commentsDialog.collapse()
                        // Nothing opens while itemType is null.
                        val type = itemType ?: return@setOnClickListener
                        startActivity(
                            CommentActivity.newIntent(
                                this@MusicActivity,
                                currentItem.id,
                                type
                            )
                        )
                    }
            } else {
                // no items
                commentsDialog.findViewById<View>(R.id.commentsSheet_recycler)?.visibility =
                    View.GONE
                commentsDialog.findViewById<TextView>(R.id.commentsSheet_emptyTv)?.visibility =
                    View.VISIBLE
                commentsDialog.findViewById<TextView>(R.id.commentsSheet_emptyTv)?.text =
                    "نظری برای نمایش وجود ندارد"
                commentsDialog.findViewById<View>(R.id.commentsSheet_add)
                    ?.setOnClickListener {
                        commentsDialog.collapse()
                        val type = itemType ?: return@setOnClickListener
                        startActivity(
                            AddCommentActivity.createIntent(
                                this@MusicActivity,
                                currentItem.id,
                                type
                            )
                        )
                    }
            }

            tv_singer.text = currentItem.singer
            tv_title.text = currentItem.title
            tv_comment_count.text = "(${currentItem.commentCount} رأی) "
            tv_vote.text = currentItem.avgVote.toString()
            ratingBar_score.rating = currentItem.avgVote
            iv_blur.loadSrc(currentItem.blurPoster)
            // Duration falls back to 0 when no player is available; 215000 ms gives a bar max of
            // 215 seconds.
            val duration = playerService?.getMediaPlayer()?.duration ?: 0
            sb_duration.max = duration / 1000
            tv_duration.text = duration.toLong().formatMinutesSeconds()
            // The timer restarts for each new item so the bar follows the new track.
            startProgressTimer()
        }
    }

    /**
     * The service is started as well as bound, so it keeps running after this activity unbinds in
     * onDestroy.
     */
    private fun bindPlayerService() {
        val musicIntent = Intent(this, MusicPlayer::class.java)
        startService(musicIntent)
        serviceConnection = object : ServiceConnection {
            override fun onServiceDisconnected(name: ComponentName?) {
                playerService = null
            }

            override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
                // Casts to LocalBinder, so this only works when the service runs in the same
                // process.
                val binder = service as MusicPlayer.LocalBinder
                playerService = binder.getService()
                // From now on every track change in the service flows into showItem.
                playerService?.setItemChangedListener {
                    showItem(it)
                }
            }
        }
        bindService(musicIntent, serviceConnection, BIND_AUTO_CREATE)
    }

    private fun downloadSong() {
        // Returns without downloading when no item is shown or the item has no file address.
        val fileAddress = currentItemModel?.fileAddress ?: return
        val request = DownloadManager.Request(Uri.parse(fileAddress))
        request.setTitle(currentItemModel?.title)
        request.setVisibleInDownloadsUi(true)
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
        request.setMimeType("audio/mp3")
        // Saves to the public Music folder as "singer - title.mp3", so singer A and title B give
        // "A - B.mp3".
        request.setDestinationInExternalPublicDir(
            Environment.DIRECTORY_MUSIC,
            "${currentItemModel?.singer} - ${currentItemModel?.title}.mp3"
        )
        val manager = getSystemService(DOWNLOAD_SERVICE) as DownloadManager
        manager.enqueue(request)
        infoToast(this, "دانلود فایل شروع شد")
    }

    /**
     * Observable.interval emits on an RxJava background scheduler, which is why views are updated
     * through runOnUiThread.
     */
    private fun startProgressTimer() {
        progressDisposable?.dispose()
        progressDisposable = Observable.interval(1, TimeUnit.SECONDS)
            .subscribe(object : Consumer<Long> {
                override fun accept(t: Long?) {
                    // A missing service or player closes the screen, since there is nothing left
                    // to follow.
                    if (playerService == null || playerService?.getMediaPlayer() == null) {
                        finish()
                    } else {
                        // playbackPosition is in milliseconds; 125000 ms shows as the current time
                        // and moves the bar to 125.
                        val position = playerService?.playbackPosition ?: 0L
                        runOnUiThread {
                            tv_current_pos.text = position.formatMinutesSeconds()
                            sb_duration.progress = (position / 1000).toInt()
                        }
                    }
                }
            })
    }

    /**
     * Applies the app font to the dialog's root view.
     */
    private fun configureDialog(dialog: SheetDialog) {
        val rootView = dialog.findViewById<View>(R.id.root_view)
        rootView?.changeFont()
    }

    /**
     * Called through EasyPermissions when the storage request is refused; it only shows an error
     * toast.
     */
    override fun onPermissionsDenied(
        requestCode: Int, perms: MutableList<String>
    ) {
        errorToast(this, "مجوز ذخیره موزیک صادر نشد!")
    }

    /**
     * Called through EasyPermissions once storage access is granted, so the download that was
     * asked for goes ahead.
     */
    override fun onPermissionsGranted(
        requestCode: Int, perms: MutableList<String>
    ) {
        downloadSong()
    }

    /**
     * The download item either starts the download at once or first asks for write storage access
     * with request code 12.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            R.id.btn_download -> {
                if (ContextCompat.checkSelfPermission(
                        applicationContext, Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    ActivityCompat.requestPermissions(
                        this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 12
                    )
                } else {
                    downloadSong()
                }
                // Returning true marks the download item as handled, so the superclass never sees
                // it.
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards the result so EasyPermissions calls onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }
}
