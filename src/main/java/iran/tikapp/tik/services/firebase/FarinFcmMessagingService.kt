/*
 * Handles Firebase Cloud Messaging for the app. It also registers each new FCM token with the
 * server, along with the device's ANDROID_ID and name. Data payloads are parsed into NotifBody and
 * lead one of two ways. They either start an update check, which downloads an APK and flags it in
 * shared preferences on success, or post a notification whose tap opens a link built by
 * LinkHandler. Notification payloads post a plain notification that opens MainActivity. Both
 * notification builders use the same channel id and notification id 0, so a newer notification
 * replaces the one already shown.
 */
package iran.tikapp.tik.services.firebase

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.os.Build
import android.provider.Settings
import androidx.core.app.NotificationCompat
import app.config.auth.NetworkClient
import app.network.RequestExecutor
import app.prefs.SharedPreferencesHelper
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import iran.tikapp.tik.R
import iran.tikapp.tik.models.BaseResponse
import iran.tikapp.tik.models.NotifBody
import iran.tikapp.tik.models.accountModels.UserDevice
import iran.tikapp.tik.models.accountModels.VerifyVm
import iran.tikapp.tik.models.itemModels.UrlType
import iran.tikapp.tik.models.utilityModels.UpdateResponse
import iran.tikapp.tik.services.api.AccountService
import iran.tikapp.tik.services.api.UtilityService
import iran.tikapp.tik.ui.activities.MainActivity
import iran.tikapp.tik.util.DownloadTask
import iran.tikapp.tik.util.FileUtils2
import iran.tikapp.tik.util.LinkHandler
import iran.tikapp.tik.util.PrefKeys
import java.io.File

class FarinFcmMessagingService : FirebaseMessagingService() {

    /**
     * Called when message is received.

     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {


        //if notif is data
        if (remoteMessage.data.isNotEmpty()) {
            val gson = Gson()
            // The string map is serialized to JSON and then read back, so Gson can map the payload
            // keys onto NotifBody fields without manual parsing.
            val notifBodyModel = gson.toJson(remoteMessage.data)
            val tt = object : TypeToken<NotifBody>() {

            }

            val body = gson.fromJson<NotifBody>(notifBodyModel, tt.type)

            // Comparing with true treats a missing or null isUpdate as a normal link notification.
            if (body.isUpdate == true) {
                checkForUpdate()
            } else {
                showLinkNotification(body.title, body.body, body.url, body.urlType)
            }

        }

        //if notif is notification
        if (remoteMessage.notification != null) {
            // Missing title or body texts fall back to fixed strings, so the notification is never
            // posted with nulls.
            val title = remoteMessage.notification?.title ?: "خطا!"
            val body = remoteMessage.notification?.body ?: "خطایی رخ داده :("
            showNotification(title, body)
        }
    }

    override fun onNewToken(token: String) {

        //register token on the server
        val id = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
        val client = NetworkClient.getRetrofit(this, null)
        val service = client.create(AccountService::class.java)

        // The device is identified by Settings.Secure.ANDROID_ID plus the name from
        // FileUtils2.getDeviceName(), and the new token is sent with it.
        val device = UserDevice(id, FileUtils2.getDeviceName())

        //response is ignored
        RequestExecutor.execute(service.updateFirebase(VerifyVm(null, null, device, token)),
                { _: BaseResponse -> })
    }

    private fun showNotification(title: String, body: String) {

        val intent = Intent(this, MainActivity::class.java)
        // FLAG_ONE_SHOT lets the pending intent fire only once; CLEAR_TOP below reuses an existing
        // MainActivity instead of stacking a new one on top of it.
        val flags = PendingIntent.FLAG_ONE_SHOT
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        val pendingIntent = PendingIntent.getActivity(this, 0, intent, flags)

        val notificationChannelId = getString(R.string.default_notification_channel_id)

        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val builder = NotificationCompat.Builder(this, notificationChannelId)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setStyle(NotificationCompat.BigTextStyle().bigText(body))
                .setContentText(body)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent)

        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        //API 26 requires notification channel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On API 26 and above, posting needs the channel. Creating a channel whose id already
            // exists leaves it in place, so this runs on every message.
            val channel = NotificationChannel(notificationChannelId, getString(R.string.fb_notifications_channel),
                    NotificationManager.IMPORTANCE_HIGH)
            notificationManager.createNotificationChannel(channel)
        }

        // Id 0 is fixed, so each call replaces the previous notification from either builder
        // rather than adding a new one.
        notificationManager.notify(0, builder.build())

    }

    private fun showLinkNotification(title: String?, body: String?, url: String?, urlType: UrlType?) {

        val notificationChannelId = getString(R.string.default_notification_channel_id)

        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val builder = NotificationCompat.Builder(this, notificationChannelId)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setStyle(NotificationCompat.BigTextStyle().bigText(body))
                .setContentText(body)
                .setContentTitle(title)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)


        // A null urlType skips LinkHandler entirely, and a null url is passed on as an empty
        // string. In either case, if no intent comes back, the notification has no tap action.
        val linkResult = urlType?.let { LinkHandler.getIntent(it, this, url ?: "") }
        if (linkResult?.intent != null) {
            val intent = linkResult.intent
            intent?.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP

            val pending = PendingIntent.getActivity(this, 0, intent, 0)
            builder.setContentIntent(pending)
        }

        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        //API 26 requires notification channel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(notificationChannelId, getString(R.string.fb_notifications_channel),
                    NotificationManager.IMPORTANCE_HIGH)
            notificationManager.createNotificationChannel(channel)
        }

        notificationManager.notify(0, builder.build())

    }

    private fun checkForUpdate() {
        //check for update

        val client = NetworkClient.getRetrofit(this, null)
        val service = client.create(UtilityService::class.java)

        // Only a result with status 0 and a non-null data.directUrl starts a download; every other
        // response is silently ignored.
        RequestExecutor.execute(service.getAppVersion(0, 66),
                { result: UpdateResponse ->

                    //when update is available start to download update
                    if (result.status == 0)
                        result.data?.directUrl?.let { startDownload(it) }

                })
    }

    private fun startDownload(url: String) {
        //download file
        val destinationFolder = File(getExternalFilesDir(null), "update")
        if (!destinationFolder.exists()) {
            destinationFolder.mkdir()
        }

        val destinationFile = File(destinationFolder, "tik.apk")
        // Any earlier tik.apk is removed first, so the download always writes a fresh file.
        if (destinationFile.exists()) {
            destinationFile.delete()
        }

        val downloadBuilder = DownloadTask.DownloadBuilder()
        downloadBuilder.setUrl(url)
        downloadBuilder.setDest(destinationFile)
        downloadBuilder.setOnResponse{
            // Only a SUCCESS result records the flag; any other result leaves the preferences
            // unchanged.
            if(it == DownloadTask.Result2.SUCCESS){
                //when download finished mark the downloaded update in shared preferences
                val shp = SharedPreferencesHelper(this)

                // apply() writes asynchronously, marking under bgUpdateAvailableKey that the
                // downloaded APK is waiting.
                shp.editor.putBoolean(PrefKeys.instance.bgUpdateAvailableKey, true).apply()
            }
        }
        downloadBuilder.start()
    }

}
