/*
 * Process-wide registry of notification agents, looked up by channelId; the default agent is
 * registered when the companion is first used.
 */
package co.ixdara.kroid.notification

import co.ixdara.kroid.notification.entities.INotificationAgent

class NotificationAgentsManager {
    companion object {
        private var holders = ArrayList<INotificationAgent>()

        init {
            addHolder(DefaultNotificationAgent())
        }

        fun addHolder(notificationHolder: INotificationAgent) {
            holders.add(notificationHolder)
        }

        fun getDefaultAgent() = holders.first { it.channelId == DefaultNotificationAgent.key }

        fun getHolder(key: String, useDefault :Boolean = true): INotificationAgent? {
            // For duplicate ids the earliest registered agent wins; unknown keys yield the default
            // agent unless useDefault is false.
            return holders.find { it.channelId == key }?:
                    if( useDefault ) getDefaultAgent()
                    else null
        }
    }

}
