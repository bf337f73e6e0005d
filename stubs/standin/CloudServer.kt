// Stand-in for the vendor clouds (which can't be had here): small servers on 127.0.0.1 that keep
// their data in memory and answer the endpoints the app calls. The Air cloud management API
// (port 18083): the app versions (GET versions/android), the backend info (GET info) and the
// user's Air systems (GET systems; DELETE systems/{id}/owners removes one). The classic cloud (port 18082): the user's classic clusters
// (GET users/clusters, 404 when there are none; DELETE users/clusters/{id}).
package standin

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress

class CloudServer(private val port: Int = 18083, private val classicPort: Int = 18082) : AutoCloseable {

    /** An Air system of the user: its id, name and whether its connector is online. */
    data class AirSystem(val id: String, val name: String, val connected: Boolean)

    /** A classic cluster of the user with one connector, reached at connector_url by its serial. */
    data class ClassicCluster(val id: String, val connectorId: String, val serial: String, val name: String)

    val airSystems = java.util.concurrent.CopyOnWriteArrayList<AirSystem>()
    val classicClusters = java.util.concurrent.CopyOnWriteArrayList<ClassicCluster>()

    /** The oldest app version still supported and the newest one, as GET versions/android gives them. */
    @Volatile var minimumSupportedVersion = "1.0.0"
    @Volatile var latestVersion = "1.0.0"
    @Volatile var backendVersion = "1.0.0"

    private lateinit var server: HttpServer
    private lateinit var classicServer: HttpServer

    fun start(): CloudServer {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        server.createContext("/versions/android") {
            it.respond("""{"minimum_supported_version":"$minimumSupportedVersion","latest_version":"$latestVersion"}""")
        }
        server.createContext("/info") { it.respond("""{"version":"$backendVersion"}""") }
        server.createContext("/systems") { exchange ->
            if (exchange.requestMethod == "DELETE") {
                val id = exchange.requestURI.path.removePrefix("/systems/").removeSuffix("/owners")
                airSystems.removeIf { it.id == id }
                return@createContext exchange.respond("", 204)
            }
            exchange.respond(airSystems.joinToString(",", """{"items":[""", "]}") { system ->
                """{"id":"${system.id}","name":"${system.name}","timezone":"Europe/Berlin","location":null,""" +
                    """"can_join_systems":true,"product_type":"AIR","connectors":[{"id":"${system.id}-connector",""" +
                    """"serial_number":"${system.id}-serial","code":null,"name":"${system.name}","firmware_version":"1.0",""" +
                    """"timezone":"Europe/Berlin","connected":${system.connected},"signal_strength":null,""" +
                    """"gears_count":null,"location":null,"product_type":"AIR"}]}"""
            })
        }
        server.start()
        classicServer = HttpServer.create(InetSocketAddress("127.0.0.1", classicPort), 0)
        classicServer.createContext("/users/clusters") { exchange ->
            val id = exchange.requestURI.path.removePrefix("/users/clusters").trim('/')
            when {
                exchange.requestMethod == "DELETE" -> {
                    classicClusters.removeIf { it.id == id }
                    exchange.respond("", 204)
                }
                classicClusters.isEmpty() -> exchange.respond("""{"error":"no clusters"}""", 404)
                else -> exchange.respond(classicClusters.joinToString(",", "[", "]") { cluster ->
                    """{"id":"${cluster.id}","connectors":[{"id":"${cluster.connectorId}","serial":"${cluster.serial}","name":"${cluster.name}"}]}"""
                })
            }
        }
        classicServer.start()
        return this
    }

    override fun close() {
        server.stop(0)
        classicServer.stop(0)
    }
}

/** Answers with the body, or with none when it is empty, and ends the exchange. */
internal fun HttpExchange.respond(body: String, status: Int = 200, type: String = "application/json") = try {
    val bytes = body.toByteArray()
    responseHeaders.add("Content-Type", type)
    sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
    if (bytes.isNotEmpty()) responseBody.write(bytes) else Unit
} finally {
    close()
}
