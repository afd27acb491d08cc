/*
 * Immutable token data, with property names kept with underscores as written.
 */
package co.ixdara.kroid.entities

data class TokenResponse(val access_token: String, val expires_in: Long, val token_type: String, val refresh_token: String)
    : IBaseEntity
