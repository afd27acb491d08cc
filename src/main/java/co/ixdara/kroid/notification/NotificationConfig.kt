/*
 * Stores and reads the default notification icon resource id in AppConfig's values under a fixed
 * key.
 */
package co.ixdara.kroid.notification

import app.config.AppConfig

fun AppConfig.setNotificationDefaultIcon(resId: Int) = apply { values[KeyOfNotificationDefaultIcon] = resId }

fun AppConfig.getNotificationDefaultIcon() = values[KeyOfNotificationDefaultIcon] as Int

private const val KeyOfNotificationDefaultIcon = "notification.default.icon"
