/*
 * Base for notification agents with typed payloads: run parses the message's JSON data entry into
 * TModel with Gson, saves the context, the message and a KNotification builder, creates the
 * channel on Android 8 and later if it is missing, then calls the subclass's run(data). Subclasses
 * should read context, remoteMessage and notif only from run(data) onward, since they are assigned
 * just before that call.
 */
package co.ixdara.kroid.notification

import android.annotation.TargetApi
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.graphics.Color
import android.os.Build
import co.ixdara.kroid.notification.entities.INotificationAgent
import co.ixdara.kroid.notification.services.KNotification
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson

abstract class BaseNotificationAgent<TModel>(private val _class: Class<TModel>) : INotificationAgent {

    /**
     *
     * sample json
     *
     * {
     * "notification": {
     * "title": "New Question",
     * "body": "you have a new question",
     * "sound":"default",
     * "android_channel_id": "default"
     * }
     * ,
     * "data": {
     *      "agentKey" : "default",
     *      "data" : {"kind":"createquestion"}
     *      },
     * "to": "<registration-token>"
     * }
     */

    lateinit var context: Context
    lateinit var remoteMessage: RemoteMessage
    lateinit var notif: KNotification

    /**
     * Defaults to channelId; override it, and channelDesc, to set what users see for this channel.
     */
    open val channelName: String
        get() = channelId
    open val channelDesc: String
        get() = ""

    @TargetApi(26)
    open fun getDefaultChannel(): NotificationChannel {
        val channel = NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT)
        channel.description = channelDesc
        channel.lightColor = Color.RED;
        return channel;
    }


    override fun run(context: Context, remoteMessage: RemoteMessage) {
        // Messages without a data entry are ignored, so nothing is shown for them.
        if (!remoteMessage.data.containsKey("data"))
            return

        val gson = Gson()
        val json = remoteMessage.data["data"]!!
        val data = gson.fromJson(json, _class)

        this.context = context
        this.remoteMessage = remoteMessage
        this.notif = KNotification.with(context, channelId)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            // The channel is created only when it is absent, so changes to getDefaultChannel do
            // not reach a channel that already exists.
            if (this.notif.getNotificationManager().getNotificationChannel(channelId) == null) {
                this.notif.getNotificationManager().createNotificationChannel(getDefaultChannel());
            }

        this.notif.setChannelId(channelId)
        run(data)
    }

    abstract fun run(data: TModel)
}
