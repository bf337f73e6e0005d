/*
 * Checks whether a connector answers: it builds a URL from the connect id and the flag through a
 * Koin-injected generator, sends a plain GET with OkHttp, and returns true on success.
 */
package app.connect

import ru.gildor.coroutines.okhttp.await
import okhttp3.OkHttpClient
import okhttp3.Request
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class DefaultCheckConnectionService(
    private val client: OkHttpClient,
    private val isZalveRen: Boolean,
    private val logger: ((String) -> Unit)?,
) : CheckConnectionService, KoinComponent {

    /**
     * Resolved from Koin under the named qualifier only when first accessed, not at construction.
     */
    private val baseUrlGenerator: (String, Boolean) -> String by inject(named("BASE_URL_GENERATOR"))

    override suspend fun checkConnector(connectId: String): Boolean = try {
        val baseUrl = baseUrlGenerator.invoke(connectId, isZalveRen)

        val request = Request.Builder()
            .url(baseUrl)
            .build()
        val response = client.newCall(request).await()

        // use closes the response after reading its status; only 2xx codes count as reachable.
        response.use { it.isSuccessful }
    } catch (e: Exception) {
        // Any exception, such as a malformed URL or a network failure, is logged when a logger
        // exists and turned into false.
        logger?.invoke(e.toString())
        false
    }
}
