/*
 * Holds an access token, its type and lifetime, client ID and refresh token.
 */
package app.auth

data class ClientTokenResponse(
    val accessToken: String,
    val tokenType: String,
    val expiresIn: Long,
    val clientId: String,
    val refreshToken: String
)
