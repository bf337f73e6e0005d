/*
 * Saves a newly issued access and refresh token pair in the TokenStore, along with the expiry and
 * subject read from the access token's payload. execute parses the payload first, then sets all
 * four store fields in one apply block and returns true.
 */
package de.mimerix.begaconnectsdk.begaid.domain

import prefs.TokenStore
import app.callbacks.UseCase
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi
import okio.ByteString.Companion.decodeBase64

class SaveTokenInformationUseCase(
    private val tokenStore: TokenStore
) : UseCase<Boolean, SaveTokenInformationUseCase.TokenParams>  {

    @JsonClass(generateAdapter = true)
    data class JWTPayload(val exp: Long, val sub: String)
    class TokenParams(val accessToken: String, val refreshToken: String)

    // Decodes the payload segment of the JWT; the signature is not checked.
    private fun parseJwtPayload(jwt: String): JWTPayload? {
        val parts = jwt.split(".")
        /**
         * If the token has no second dot-separated segment, or that segment fails base64 decoding,
         * the array is empty and the function returns null.
         */
        val data = parts.getOrNull(1)?.decodeBase64()?.toByteArray() ?: byteArrayOf()
        val payloadString = String(data, Charsets.UTF_8)
        return if (payloadString.isNotEmpty()) {
            val parser = Moshi.Builder().build().adapter(JWTPayload::class.java)
            parser.fromJson(payloadString)
        } else {
            return null
        }
    }

    override suspend fun execute(param: TokenParams): Boolean {
        val payload = parseJwtPayload(param.accessToken)

        tokenStore.apply {
            accessToken = param.accessToken
            // If the payload could not be read, expiry and subject are stored as null, replacing
            // earlier values, while both token strings are still saved.
            accessTokenExpiredDate = payload?.exp
            accessTokenSub = payload?.sub
            refreshToken = param.refreshToken
        }
        return true
    }
}
