/*
 * Stores and reads an AuthConfig under the "user.auth" key of KServiceConfig's config.
 */
package co.ixdara.kroid.services.user.auth

import app.config.auth.AuthConfig
import co.ixdara.kroid.services.KServiceConfig

fun KServiceConfig.setAuthConfig(endPoint: AuthConfig): KServiceConfig {
    this.config.set("user.auth", endPoint)
    return this
}

val KServiceConfig.authConfig: AuthConfig
    get() = this.config["user.auth"] as AuthConfig
