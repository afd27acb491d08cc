/*
 * Receives Firebase push messages and hands each one to the agent named by its agentKey data
 * entry, or else to the default agent.
 */
package co.ixdara.kroid.messaging.services

import android.util.Log
import co.ixdara.kroid.notification.NotificationAgentsManager
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

abstract class BaseNotificationMessageService : FirebaseMessagingService() {
    override fun onMessageReceived(remoteMessage: RemoteMessage?) {
        if (remoteMessage == null){
            Log.i("Kroid","remote message is null")
            return
        }

        // An unknown agentKey also falls back to the default agent, because getHolder uses the
        // default unless told otherwise.
        val agent =
            if (remoteMessage.data.containsKey("agentKey")) NotificationAgentsManager.getHolder(remoteMessage.data.get("agentKey")!!)!!
            else NotificationAgentsManager.getDefaultAgent()

        agent.run(baseContext, remoteMessage)
    }
}
