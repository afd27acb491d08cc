package app.shared.core.model

/**
 * The stored login, kept by SessionManager as JSON under "user.login.auth".
 */
data class UserAccount(
    val accessToken: String,
    val expiresIn: Long,
    val tokenType: String,
    val refreshToken: String
)
