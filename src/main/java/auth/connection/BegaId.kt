/*
 * Hands out BegaIdConnection instances: create returns a ConnectionFactory built from an Android
 * context and a Configuration, which is checked when it is constructed.
 */
package auth.connection

import android.content.Context
import security.SecureStorage

interface BegaId {

    data class Configuration(
        val baseUrl: String,
        val documentsBaseUrl: String?,
        val clientId: String,
        val redirectUri: String,
        val logoutRedirectUri: String,
        val scope: List<String>,
        val secureStorage: SecureStorage
    ) {
        init {
            require(baseUrl.endsWith("/")) { "The `baseUrl` should end with a '/'" }
        }
    }

    fun getConnection(): BegaIdConnection

    companion object {
        fun create(context: Context, configuration: Configuration): BegaId =
            ConnectionFactory(context, configuration)
    }
}
