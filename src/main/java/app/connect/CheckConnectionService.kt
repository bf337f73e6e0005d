/*
 * Declares a suspending check of whether a connector for a connect id can be reached, with a
 * factory that returns the default OkHttp-based implementation.
 */
package app.connect

import okhttp3.OkHttpClient

interface CheckConnectionService {

    suspend fun checkConnector(connectId: String): Boolean

    companion object FACTORY {

        fun create(client: OkHttpClient, isZalveRen: Boolean, logger: ((String) -> Unit)?): CheckConnectionService =
            DefaultCheckConnectionService(client, isZalveRen, logger)
    }
}
