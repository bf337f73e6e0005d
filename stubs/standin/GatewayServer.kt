// Stand-in for classic lighting gateways (devices, which can't be had here): one server on
// 127.0.0.1 that answers for every gateway under connector_url (/connectors/<serial>/). So far it
// answers the reachability check the app makes before connecting: 200 for a gateway that is
// online, 404 otherwise.
package standin

import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArraySet

class GatewayServer(private val port: Int = 18084) : AutoCloseable {

    /** The serials of the gateways that are online. */
    val onlineGateways = CopyOnWriteArraySet<String>()

    private lateinit var server: HttpServer

    fun start(): GatewayServer {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        server.createContext("/connectors/") { exchange ->
            try {
                val serial = exchange.requestURI.path.removePrefix("/connectors/").substringBefore('/')
                exchange.sendResponseHeaders(if (serial in onlineGateways) 200 else 404, -1)
            } finally {
                exchange.close()
            }
        }
        server.start()
        return this
    }

    override fun close() = server.stop(0)
}
