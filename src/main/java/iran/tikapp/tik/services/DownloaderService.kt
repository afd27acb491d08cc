/*
 * Downloads an update file in a started service and reports progress through a single notification
 * id. onStartCommand stores the URL, lazily sets up the channel and progress builder, then runs a
 * DownloadTask while in the foreground. Progress callbacks refresh that notification. The response
 * callback leaves the foreground and posts a tap-to-install or tap-to-retry notification in its
 * place, and a retry restarts this service with the stored URL.
 */
package iran.tikapp.tik.services

import android.annotation.SuppressLint
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder

import androidx.core.app.NotificationCompat

import iran.tikapp.tik.R
import iran.tikapp.tik.util.DownloadTask
import iran.tikapp.tik.util.FileUtils2

import java.io.File

class DownloaderService : Service() {

    companion object {
        /**
         * A null URL starts nothing.
         */
        fun start(context: Context, url: String?) {
            url ?: return
            context.startService(Intent(context, DownloaderService::class.java).apply {
                putExtra("_url", url)
            })
        }
    }

    private var notificationManager: NotificationManager? = null
    private var notificationId: Int = 100
    private var channelId: String = "tik-update"
    private var notificationBuilder: NotificationCompat.Builder? = null
    /**
     * Set on every start that carries a URL, and read by showErrorNotification to rebuild the
     * retry intent.
     */
    private lateinit var url: String

    @SuppressLint("NewApi")
    private fun initNotification() {
        // The manager and channel are created once per service instance, and later starts reuse
        // them.
        if (notificationManager == null) {
            notificationManager = (getSystemService(NOTIFICATION_SERVICE) as NotificationManager?).also { nm ->
                if (FileUtils2.supportsOreo()) {
                    val channel = NotificationChannel(
                        channelId,
                        getString(R.string.update_notification_channel_name),
                        NotificationManager.IMPORTANCE_LOW
                    ).apply {
                        setSound(null, null)
                        setShowBadge(false)
                    }
                    nm?.createNotificationChannel(channel)
                }
            }
        }
        // The builder is kept and changed by the progress callback, so it must exist before
        // startDownload runs.
        if (notificationBuilder == null) {
            notificationBuilder = NotificationCompat.Builder(this, channelId)
                .setSmallIcon(R.drawable.logo_type_white)
                .setContentTitle("بروزرسانی")
                .setContentTitle("در حال دریافت بروزرسانی...")
                .setProgress(100, 0, false)
        }
    }

    private fun showInstallNotification(file: File) {
        // Removes the progress notification so the one posted next under the same id replaces it.
        stopForeground(true)
        val installApk = Intent(Intent.ACTION_VIEW)
            .apply {
                flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                setDataAndType(
                    FileUtils2.getFileUri(this@DownloaderService, file),
                    "application/vnd.android.package-archive"
                )
            }
        // Request code 12 differs from the retry intent's 13, so the two PendingIntents don't
        // overwrite each other.
        val pendingIntent = PendingIntent.getActivity(
            this,
            12,
            installApk,
            PendingIntent.FLAG_UPDATE_CURRENT
        )
        val builder = NotificationCompat.Builder(this, channelId)
            .setContentTitle("بروزرسانی دریافت شد")
            .setContentText("برای نصب اینجا را لمس کنید")
            .setAutoCancel(true)
            .setContentIntent(pendingIntent)
            .setSmallIcon(R.drawable.logo_type_white)
        notificationManager?.notify(notificationId, builder.build())
    }

    private fun startDownload(url: String) {
        // Keeps the last segment with its leading slash, for example .../app.apk gives /app.apk; a
        // URL without '/' makes substring throw.
        val requestName = url.substring(url.lastIndexOf('/'), url.length)
        val downloadDir = File(externalCacheDir, "update")
        if (!downloadDir.exists())
            downloadDir.mkdir()
        // java.io.File still resolves the slash-prefixed child inside downloadDir, giving
        // update/app.apk in the external cache.
        val downloadFile = File(downloadDir, File.separator + requestName)
        // Without a builder nothing is started, so initNotification must have run first.
        notificationBuilder?.build()?.let {
            startForeground(notificationId, it)
            var lastProgress = 0
            DownloadTask.DownloadBuilder().apply {
                setUrl(url)
                setDest(downloadFile)
                // The percentage comes from the byte counts: 30 of 1000 gives 3, which beats 0+2
                // and is shown, and the next refresh then needs more than 5.
                setOnUpdate { current, total ->
                    val newProgress = (current * 100 / total).toInt()
                    // only refresh the notification when progress moved more than 2%
                    if (newProgress > lastProgress + 2) {
                        notificationBuilder?.setProgress(100, newProgress, false)
                        startForeground(notificationId, notificationBuilder?.build())
                        lastProgress = newProgress
                    }
                }
                // Any result other than SUCCESS is treated as a failure and offers a retry.
                setOnResponse { result ->
                    if (result == DownloadTask.Result2.SUCCESS)
                        showInstallNotification(downloadFile)
                    else
                        showErrorNotification()
                }
                start()
            }
        }
    }

    private fun showErrorNotification() {
        stopForeground(true)
        // Tapping retry sends the stored URL back to onStartCommand, which restarts the download.
        val newIntent = Intent(this, DownloaderService::class.java)
        newIntent.putExtra("_url", url)
        val pendingIntent = PendingIntent.getService(
            this,
            13,
            newIntent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )
        val builder = NotificationCompat.Builder(this, channelId)
            .setContentTitle("خطا در دریافت بروزرسانی!")
            .setContentText("برای شروع مجدد اینجا را لمس کنید")
            .setAutoCancel(true)
            .setContentIntent(pendingIntent)
            .setSmallIcon(R.drawable.logo_type_white)
        notificationManager?.notify(notificationId, builder.build())
    }

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val url = intent?.extras?.getString("_url")
        if (url != null) {
            this.url = url
            initNotification()
            startDownload(url)
        }
        return super.onStartCommand(intent, flags, startId)
    }
}
