/*
 * Contract for a handler that processes an incoming Firebase RemoteMessage under its own channel
 * id.
 */
package co.ixdara.kroid.notification.entities

import android.content.Context
import com.google.firebase.messaging.RemoteMessage

interface INotificationAgent {
    val channelId: String
    fun run(context: Context, remoteMessage: RemoteMessage)
}
