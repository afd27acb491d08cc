package co.ixdara.kroid.notification

import co.ixdara.kroid.services.KServiceConfig

fun KServiceConfig.setNotificationDefaultIcon(resId: Int) = apply { config[KeyOfNotificationDefaultIcon] = resId }

/**
 * The cast fails unless setNotificationDefaultIcon has stored an Int first.
 */
fun KServiceConfig.getNotificationDefaultIcon() = config[KeyOfNotificationDefaultIcon] as Int

private const val KeyOfNotificationDefaultIcon = "notification.default.icon"
