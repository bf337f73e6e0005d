/*
 * Splits a base URL into path segments and picks either the serial or the local name from them, so
 * only the path decides between cloud and local access.
 */
package connector

import android.net.Uri
import de.mimerix.begaconnect.onboarding.utils.ClassicConnectorAccess

/**
 * Reads a classic gateway's access from the base URL it reports: a gateway reached through the
 * cloud has a base URL under `connectors/<serial>/`; any other URL is the gateway's own, local
 * one, whose last path segment (or host) names it.
 */
object ClassicConnectorAccessFactory {
    fun create(baseUrl: String): ClassicConnectorAccess {
        val segments = Uri.parse(baseUrl).pathSegments.filter { it.isNotEmpty() }
        val cloudIndex = segments.indexOf("connectors")
        // For example, the path /api/connectors/A1/ gives the segments api, connectors and A1, so
        // the serial is A1 and access goes through the cloud. A path that ends in connectors has
        // no serial after it, so it is taken as local and named connectors.
        return if (cloudIndex >= 0 && cloudIndex + 1 < segments.size) {
            ClassicConnectorAccess(segments[cloudIndex + 1], isCloudBackend = true)
        } else {
            // With no path segments, the host names the gateway, and an absent host gives an empty
            // name.
            ClassicConnectorAccess(segments.lastOrNull() ?: Uri.parse(baseUrl).host.orEmpty(), isCloudBackend = false)
        }
    }
}
