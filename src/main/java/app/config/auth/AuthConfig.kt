/*
 * Extends AppConfig to store and read an AuthConfig in its shared map under the "user.auth" key.
 */
package app.config.auth

import app.config.AppConfig

typealias AuthConfig = ApiConfig

fun AppConfig.setAuthConfig(endPoint: AuthConfig): AppConfig{
    this.values.put("user.auth",endPoint)
    return this
}

fun AppConfig.getAuthConfig() : AuthConfig {
    return this.values.get("user.auth") as AuthConfig
}
