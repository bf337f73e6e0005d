// Stand-in for the Air cloud management API (a vendor cloud that can't be had here): a small
// server on 127.0.0.1 that keeps its data in memory and answers the endpoints the app calls:
// the app versions (GET versions/android) and the backend info (GET info).
package standin

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress

class CloudServer(private val port: Int = 18083) : AutoCloseable {

    /** The oldest app version still supported and the newest one, as GET versions/android gives them. */
    @Volatile var minimumSupportedVersion = "1.0.0"
    @Volatile var latestVersion = "1.0.0"
    @Volatile var backendVersion = "1.0.0"

    private lateinit var server: HttpServer

    fun start(): CloudServer {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        server.createContext("/versions/android") {
            it.respond("""{"minimum_supported_version":"$minimumSupportedVersion","latest_version":"$latestVersion"}""")
        }
        server.createContext("/info") { it.respond("""{"version":"$backendVersion"}""") }
        server.start()
        return this
    }

    override fun close() = server.stop(0)

    private fun HttpExchange.respond(body: String) = try {
        val bytes = body.toByteArray()
        responseHeaders.add("Content-Type", "application/json")
        sendResponseHeaders(200, bytes.size.toLong())
        responseBody.write(bytes)
    } finally {
        close()
    }
}
