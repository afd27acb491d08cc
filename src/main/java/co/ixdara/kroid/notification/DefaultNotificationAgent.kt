/*
 * Fallback agent registered under the key default; it copies the message's notification title and
 * body into a KNotification, sets the configured default icon, and posts it.
 */
package co.ixdara.kroid.notification

import android.content.Context
import co.ixdara.kroid.notification.entities.INotificationAgent
import co.ixdara.kroid.notification.services.KNotification
import co.ixdara.kroid.services.KServiceConfig
import com.google.firebase.messaging.RemoteMessage

class DefaultNotificationAgent : INotificationAgent {
    companion object {
        val key = "default";
    }

    override val channelId: String
        get() = key


    override fun run(context: Context, remoteMessage: RemoteMessage) {
        val notif = KNotification.with(context, channelId)

        notif.setSmallIcon(KServiceConfig.getNotificationDefaultIcon())

        // Requires a notification payload; for a data-only message the !! throws.
        val remoteNotification = remoteMessage.notification!!
        if (remoteNotification.title != null)
            notif.setContentTitle(remoteNotification.title!!)

        if (remoteNotification.body != null)
            notif.setContentText(remoteNotification.body!!)


        // Uses the same id, 1, for every message it posts.
        notif.notify(1);
    }
}
