// Stand-in for classic lighting gateways (devices, which can't be had here): one server on
// 127.0.0.1 that answers for every gateway under connector_url (/connectors/<serial>/), with the
// lights of each gateway in memory. It answers the reachability check the app makes before
// connecting (200 for a gateway that is online, 404 otherwise) and the connector's REST calls the
// overview makes, in Siren JSON: GET system, PATCH lights/<id>/switch, PATCH lights/switch, POST
// scenes (409 once the gateway holds sceneLimit scenes) and GET automations/new (a new automation
// offering the gateway's scenes).
package standin

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CopyOnWriteArraySet

class GatewayServer(private val port: Int = 18084) : AutoCloseable {

    /** A light on a gateway; level in percent. */
    data class Light(val id: String, val name: String, var on: Boolean, var level: Int = 100, var reachable: Boolean = true)

    /** A scene on a gateway. */
    data class Scene(val id: String, val name: String)

    /** The serials of the gateways that are online. */
    val onlineGateways = CopyOnWriteArraySet<String>()

    /** The system name and lights of each gateway, by serial. */
    val systemNames = ConcurrentHashMap<String, String>()
    val lights = ConcurrentHashMap<String, CopyOnWriteArrayList<Light>>()
    val scenes = ConcurrentHashMap<String, CopyOnWriteArrayList<Scene>>()
    @Volatile var sceneLimit = 16

    private lateinit var server: HttpServer

    fun start(): GatewayServer {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        server.createContext("/connectors/") { exchange ->
            val serial = exchange.requestURI.path.removePrefix("/connectors/").substringBefore('/')
            val path = exchange.requestURI.path.removePrefix("/connectors/$serial").trim('/')
            val lights = lights.getOrPut(serial) { CopyOnWriteArrayList() }
            val scenes = scenes.getOrPut(serial) { CopyOnWriteArrayList() }
            when {
                serial !in onlineGateways -> exchange.respond("", 404)
                path == "" -> exchange.respond("", 200)
                path == "system" && exchange.requestMethod == "GET" -> exchange.respond(system(serial, lights), type = "application/vnd.siren+json")
                path == "lights/switch" && exchange.requestMethod == "PATCH" -> {
                    val on = exchange.switchedOn()
                    lights.forEach { it.on = on }
                    exchange.respond("", 204)
                }
                path.matches(Regex("lights/[^/]+/switch")) && exchange.requestMethod == "PATCH" -> {
                    val light = lights.find { it.id == path.split('/')[1] }
                    light?.on = exchange.switchedOn()
                    exchange.respond("", if (light == null) 404 else 204)
                }
                path == "scenes" && exchange.requestMethod == "POST" -> {
                    val name = Regex("\"name\"\\s*:\\s*\"([^\"]*)\"").find(exchange.requestBody.readBytes().decodeToString())?.groupValues?.get(1).orEmpty()
                    if (scenes.size >= sceneLimit) return@createContext exchange.respond("", 409)
                    val scene = Scene("${scenes.size + 1}", name).also { scenes += it }
                    exchange.respond(
                        """{"class":["scene"],"properties":{"id":"${scene.id}"},"entities":[],"actions":[{"name":"edit-scene",""" +
                            """"method":"PATCH","href":"scenes/${scene.id}","fields":[{"name":"name","value":"${scene.name}"}]}]}""",
                        type = "application/vnd.siren+json",
                    )
                }
                path == "automations/new" && exchange.requestMethod == "GET" -> exchange.respond(newAutomation(scenes), type = "application/vnd.siren+json")
                else -> exchange.respond("", 404)
            }
        }
        server.start()
        return this
    }

    override fun close() = server.stop(0)

    private fun system(serial: String, lights: List<Light>) =
        """{"class":["system"],"properties":{"name":"${systemNames[serial] ?: serial}"},"entities":[""" +
            lights.joinToString(",") { light ->
                """{"class":["light","short"],"rel":["de.mimerix.begaconnect://rels/light"],""" +
                    """"properties":{"id":"${light.id}","name":"${light.name}","features":{"dimmable":true},""" +
                    """"reachable":${light.reachable},"level":${light.level}},""" +
                    """"actions":[{"name":"switch-light","method":"PATCH","href":"lights/${light.id}/switch",""" +
                    """"fields":[{"name":"on","type":"boolean","value":${light.on}}]}]}"""
            } + "]}"

    private fun newAutomation(scenes: List<Scene>) =
        """{"class":["automation"],"properties":{"id":"","name":"","hour":12,"minute":0,"timezone":"Europe/Berlin"},""" +
            """"actions":[{"name":"add-automation","method":"POST","href":"automations","fields":[{"name":"days","value":[""" +
            listOf("mo", "tu", "we", "th", "fr", "sa", "su").joinToString(",") { """{"title":"$it","value":"$it","selected":false}""" } +
            """]},{"name":"trigger","value":[{"title":"time","value":"time","selected":true},""" +
            """{"title":"sunrise","value":"sunrise","selected":false},{"title":"sunset","value":"sunset","selected":false}]},""" +
            """{"name":"action","value":[""" +
            scenes.joinToString(",") { """{"title":"${it.name}","value":"scene_${it.id}","selected":false}""" } + "]}]}]}"

    private fun HttpExchange.switchedOn() = requestBody.readBytes().decodeToString().contains("\"on\":true")
}
