// Stand-in for classic lighting gateways (devices, which can't be had here): one server on
// 127.0.0.1 that answers for every gateway under connector_url (/connectors/<serial>/), with the
// lights and scenes of each gateway in memory. It answers the reachability check the app makes
// before connecting (200 for a gateway that is online, 404 otherwise), the connector's REST calls
// in Siren JSON (GET system, its settings and renaming it (PATCH system, or PATCH
// onboarding/connector when it is onboarded), a light's detail and
// properties, renaming and deleting it, setting its brightness, colour or temperature, PATCH
// lights/<id>/switch, PATCH lights/switch, the scenes and recalling one, POST scenes with 409 once
// the gateway holds sceneLimit scenes, a scene's editor (its lights, ticked when in it), renaming
// and deleting it, putting a light into it, changing its values there and taking it out, the
// automations (list, detail, new, create, update, delete), the system's geolocation (read, set),
// the saved (named) colours and temperatures: listing, saving and deleting them, GET
// automations/new offering the gateway's scenes), the DALI setup (GET setup offers it, POST
// setup/dali_scan starts a search that finds daliDevicesToFind new lights; once the app joins the
// setup's topic it pushes device_found for each, setup_concluding and setup_finished (a failure
// when daliSetupFails), and the found lights join the system; GET setup/status and setup/devices),
// and the Phoenix channels socket (/socket/websocket: join replies, heartbeats, and a status_update
// on the "status" topic whenever a light changes). It answers only requests that carry an access
// token the identity stand-in issued and that is still valid (the Authorization header, or the
// socket's token parameter), 401 otherwise. Served by okhttp's MockWebServer.
package standin

import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CopyOnWriteArraySet
import javax.net.ServerSocketFactory
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.json.JSONObject

class GatewayServer(val port: Int = 18084) : AutoCloseable {

    /** A light on a gateway; level in percent, colour channels 0 to 254 (separable when it has white), temperature in Kelvin. */
    data class Light(
        val id: String, val name: String, var on: Boolean, var level: Int = 100, var reachable: Boolean = true,
        val colour: Boolean = false, val tunable: Boolean = false,
        var red: Int? = null, var green: Int? = null, var blue: Int? = null, var white: Int? = null, var temperature: Int? = null,
    ) {
        fun status() = JSONObject(mapOf("on" to on, "brightness" to level, "red" to red, "green" to green, "blue" to blue,
            "white" to white, "temperature" to temperature).filterValues { it != null }).toString()
    }

    /** A scene on a gateway: the level (percent) it gives each of its lights, and their colour values. */
    data class Scene(
        val id: String, var name: String, val levels: MutableMap<String, Int> = ConcurrentHashMap(),
        val colours: MutableMap<String, JSONObject> = ConcurrentHashMap(),
    )

    /** An automation on a gateway: when it runs (UTC), on which weekdays ("mon".."sun"), the scene it recalls ("scene_<id>"). */
    data class Automation(
        val id: String, val name: String, val hour: Int, val minute: Int, val trigger: String = "time",
        val weekdays: List<String> = emptyList(), val scene: String? = null,
    )

    /** The serials of the gateways that are online. */
    val onlineGateways = CopyOnWriteArraySet<String>()

    /** The system name, lights and scenes of each gateway, by serial. */
    val systemNames = ConcurrentHashMap<String, String>()

    /** The id each gateway's system has in the cloud (its cluster), by serial; the serial when unset. */
    val systemIds = ConcurrentHashMap<String, String>()
    val lights = ConcurrentHashMap<String, CopyOnWriteArrayList<Light>>()
    val scenes = ConcurrentHashMap<String, CopyOnWriteArrayList<Scene>>()
    val automations = ConcurrentHashMap<String, CopyOnWriteArrayList<Automation>>()

    /** The saved colours (name, red, green, blue, white) and temperatures (name, temperature) of each gateway, by serial. */
    val namedColors = ConcurrentHashMap<String, CopyOnWriteArrayList<JSONObject>>()
    val namedTemperatures = ConcurrentHashMap<String, CopyOnWriteArrayList<JSONObject>>()

    /** How many new DALI lights a search finds; the search's state and found count of each gateway, by serial. */
    @Volatile var daliDevicesToFind = 0
    @Volatile var daliSetupFails = false
    val setupStates = ConcurrentHashMap<String, Pair<String, Int>>()

    /** The geolocation (latitude, longitude, address) of each gateway's system, by serial. */
    val geolocations = ConcurrentHashMap<String, JSONObject>()
    @Volatile var sceneLimit = 16

    /** The open sockets and the topics each has joined. */
    private val sockets = ConcurrentHashMap<WebSocket, MutableSet<String>>()
    private val server = MockWebServer()

    /** Every connection the gateway took; stopping cuts them all, as a gateway that goes away does. */
    private val connections = CopyOnWriteArrayList<Socket>()

    fun start(): GatewayServer {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = answer(request)
        }
        server.serverSocketFactory = object : ServerSocketFactory() {
            override fun createServerSocket(): ServerSocket = object : ServerSocket() {
                override fun accept(): Socket = super.accept().also { connections += it }
            }
            override fun createServerSocket(port: Int): ServerSocket = throw UnsupportedOperationException()
            override fun createServerSocket(port: Int, backlog: Int): ServerSocket = throw UnsupportedOperationException()
            override fun createServerSocket(port: Int, backlog: Int, address: InetAddress?): ServerSocket = throw UnsupportedOperationException()
        }
        server.start(InetAddress.getByName("127.0.0.1"), port)
        return this
    }

    override fun close() {
        // Cut, with no close frame: the app, which does not answer a server's close, would stop
        // reading and notice the loss only when its heartbeat runs out.
        connections.forEach { it.close() }
        server.shutdown()
    }

    /** Changes a light as a switch on the wall would, and tells the open sockets. */
    fun switchLight(serial: String, lightId: String, on: Boolean) {
        lights[serial]?.filter { it.id == lightId }?.forEach { it.on = on }
        pushStatus(lights[serial].orEmpty().filter { it.id == lightId })
    }

    private fun answer(request: RecordedRequest): MockResponse {
        val fullPath = request.requestUrl!!.encodedPath
        val token = request.getHeader("Authorization") ?: request.requestUrl!!.queryParameter("token")
        if (IdentityServer.userOf(token) == null) return MockResponse().setResponseCode(401)
        if (fullPath == "/socket/websocket") return MockResponse().withWebSocketUpgrade(PhoenixSocket())
        val serial = fullPath.removePrefix("/connectors/").substringBefore('/')
        val path = fullPath.removePrefix("/connectors/$serial").trim('/')
        val lights = lights.getOrPut(serial) { CopyOnWriteArrayList() }
        val scenes = scenes.getOrPut(serial) { CopyOnWriteArrayList() }
        val body = request.body.readUtf8()
        return when {
            serial !in onlineGateways -> MockResponse().setResponseCode(404)
            path == "" -> MockResponse()
            path == "system" && request.method == "GET" -> siren(system(serial, lights))
            path == "system" && request.method == "PATCH" -> {
                systemNames[serial] = JSONObject(body).getString("name")
                MockResponse().setResponseCode(204)
            }
            path == "onboarding/connector" && request.method == "PATCH" -> {
                systemNames[serial] = JSONObject(body).getString("name")
                siren("""{"class":["onboarding"],"properties":{"system_id":"${systemIds[serial] ?: serial}","system_name":"${systemNames[serial]}","system_entrypoint":"system"}}""")
            }
            path == "system/settings" -> siren(
                """{"class":["system","settings"],"properties":{"id":"${systemIds[serial] ?: serial}","name":"${systemNames[serial] ?: serial}"},""" +
                    """"entities":[{"class":["connector","short"],"properties":{"id":"$serial","name":"${systemNames[serial] ?: serial}",""" +
                    """"serial":"$serial","reachable":true}}]}"""
            )
            path == "lights/switch" && request.method == "PATCH" -> {
                lights.forEach { it.on = JSONObject(body).getBoolean("on") }
                pushStatus(lights)
                MockResponse().setResponseCode(204)
            }
            path.matches(Regex("lights/[^/]+/switch")) && request.method == "PATCH" -> {
                val light = lights.find { it.id == path.split('/')[1] } ?: return MockResponse().setResponseCode(404)
                light.on = JSONObject(body).getBoolean("on")
                pushStatus(listOf(light))
                MockResponse().setResponseCode(204)
            }
            path == "scenes" && request.method == "GET" -> siren(
                """{"class":["scenes"],"entities":[{"class":["scenes","lights"],"entities":[""" +
                    scenes.joinToString(",") { """{"class":["scene","short"],"properties":{"id":"${it.id}","name":"${it.name}"}}""" } + "]}]}"
            )
            path.matches(Regex("scenes/[^/]+/recall")) && request.method == "PATCH" -> {
                val scene = scenes.find { it.id == path.split('/')[1] } ?: return MockResponse().setResponseCode(404)
                val recalled = lights.filter { it.id in scene.levels }
                recalled.forEach { light ->
                    light.level = scene.levels.getValue(light.id); light.on = light.level > 0
                    scene.colours[light.id]?.let { light.red = it.int("red"); light.green = it.int("green"); light.blue = it.int("blue"); light.white = it.int("white"); light.temperature = it.int("temperature") }
                }
                pushStatus(recalled)
                MockResponse().setResponseCode(204)
            }
            path == "scenes" && request.method == "POST" -> {
                if (scenes.size >= sceneLimit) return MockResponse().setResponseCode(409)
                val scene = Scene("${(scenes.maxOfOrNull { it.id.toInt() } ?: 0) + 1}", JSONObject(body).getString("name")).also { scenes += it }
                siren(sceneEditor(scene, lights))
            }
            path.matches(Regex("scenes/[^/]+(/.*)?")) -> {
                val scene = scenes.find { it.id == path.split('/')[1] } ?: return MockResponse().setResponseCode(404)
                val light = path.split('/').getOrNull(3)?.let { id -> lights.find { it.id == id } ?: return MockResponse().setResponseCode(404) }
                when {
                    path.endsWith("/edit") -> return siren(sceneEditor(scene, lights))
                    light != null && request.method == "GET" -> return siren(properties(light, "settings",
                        scene.colours[light.id].orEmpty().put("on", scene.levels[light.id] != 0).put("brightness", scene.levels[light.id]).toString()))
                    light != null && request.method == "PATCH" -> JSONObject(body).let { values ->
                        scene.levels[light.id] = if (values.optBoolean("on", true)) values.optInt("brightness", 100) else 0
                        scene.colours[light.id] = JSONObject().apply { listOf("red", "green", "blue", "white", "temperature").filter(values::has).forEach { put(it, values.get(it)) } }
                    }
                    light != null && request.method == "DELETE" -> { scene.levels.remove(light.id); scene.colours.remove(light.id) }
                    path.endsWith("/lights") && request.method == "POST" -> lights.find { it.id == JSONObject(body).getString("light_id") }
                        ?.let { scene.levels[it.id] = if (it.on) it.level else 0 } ?: return MockResponse().setResponseCode(404)
                    request.method == "PATCH" -> scene.name = JSONObject(body).getString("name")
                    request.method == "DELETE" -> scenes.remove(scene)
                    else -> return MockResponse().setResponseCode(405)
                }
                MockResponse().setResponseCode(204)
            }
            path == "automations" && request.method == "GET" -> siren(
                """{"class":["automations"],"entities":[""" + automations.getOrPut(serial) { CopyOnWriteArrayList() }.joinToString(",") {
                    """{"class":["automation","short"],"properties":{"id":"${it.id}","name":"${it.name}","hour":${it.hour},"minute":${it.minute},""" +
                        """"timezone":"UTC","trigger":"${it.trigger}","weekdays":[${it.weekdays.joinToString(",") { day -> "\"$day\"" }}]}}"""
                } + "]}"
            )
            path == "automations/new" && request.method == "GET" -> siren(automationDetail(null, scenes))
            path.startsWith("automations") -> {
                val automations = automations.getOrPut(serial) { CopyOnWriteArrayList() }
                val automation = automations.find { it.id == path.substringAfter('/', "") }
                if (path != "automations" && automation == null) return MockResponse().setResponseCode(404)
                val saved = body.takeIf { it.isNotEmpty() }?.let(::JSONObject)?.let { json ->
                    Automation(automation?.id ?: "${(automations.maxOfOrNull { it.id.toInt() } ?: 0) + 1}", json.getString("name"),
                        json.getInt("hour"), json.getInt("minute"), json.getString("trigger"),
                        json.getJSONArray("days").let { days -> (0 until days.length()).map(days::getString) }, json.getString("action"))
                }
                when (request.method) {
                    "GET" -> return siren(automationDetail(automation, scenes))
                    "POST" -> automations += saved!!
                    "PATCH" -> automations[automations.indexOf(automation)] = saved!!
                    "DELETE" -> automations.remove(automation)
                }
                MockResponse().setResponseCode(204)
            }
            path == "setup" -> siren(setupStates[serial]?.takeIf { it.first == "in_progress" }?.let { setupStatus(serial) } ?: """{"class":["setup","dali"],"properties":{"name":"DALI","id":"dali"}}""")
            path == "setup/dali_scan" && request.method == "POST" -> {
                setupStates[serial] = "in_progress" to 0
                siren(setupStatus(serial))
            }
            path == "setup/status" -> siren(setupStatus(serial))
            path == "setup/devices" -> siren("""{"class":["setup","devices"],"entities":[""" +
                lights.takeLast(setupStates[serial]?.second ?: 0).joinToString(",") { light ->
                    """{"class":["light","short"],"properties":{"id":"${light.id}","name":"${light.name}","features":{"dimmable":true},""" +
                        """"reachable":true},"actions":[{"name":"switch-light","method":"PATCH","href":"lights/${light.id}/switch",""" +
                        """"fields":[{"name":"on","type":"boolean","value":${light.on}}]}]}"""
                } + "]}")
            path == "system/settings/geolocation" -> {
                if (request.method == "PUT") geolocations[serial] = JSONObject(body)
                siren("""{"class":["geolocation"],"properties":${geolocations[serial] ?: "{}"}}""")
            }
            path.matches(Regex("named_(colors|temperatures)(/[^/]+)?")) -> {
                val named = (if (path.startsWith("named_colors")) namedColors else namedTemperatures).getOrPut(serial) { CopyOnWriteArrayList() }
                when (request.method) {
                    "GET" -> return siren("""{"class":["${path.replace('_', '-')}"],"entities":[""" +
                        named.joinToString(",") { """{"class":["${path.dropLast(1)}"],"properties":$it}""" } + "]}")
                    "POST" -> named += JSONObject(body).put("id", "${(named.maxOfOrNull { it.getString("id").toInt() } ?: 0) + 1}")
                    "DELETE" -> named.removeIf { it.getString("id") == path.substringAfter('/') }
                }
                MockResponse().setResponseCode(204)
            }
            path.matches(Regex("lights/[^/]+/(brightness|color|temperature)")) && request.method == "PATCH" -> {
                val light = lights.find { it.id == path.split('/')[1] } ?: return MockResponse().setResponseCode(404)
                val json = JSONObject(body)
                when (path.substringAfterLast('/')) {
                    "brightness" -> json.getInt("brightness").let { light.level = it; light.on = it > 0 }
                    "temperature" -> light.temperature = json.getInt("temperature")
                    else -> {
                        light.red = json.getInt("red"); light.green = json.getInt("green"); light.blue = json.getInt("blue")
                        light.white = json.optInt("white").takeIf { json.has("white") }
                    }
                }
                pushStatus(listOf(light))
                MockResponse().setResponseCode(204)
            }
            path.matches(Regex("lights/[^/]+/properties")) && request.method == "GET" -> {
                val light = lights.find { it.id == path.split('/')[1] } ?: return MockResponse().setResponseCode(404)
                siren(properties(light, "status", light.status()))
            }
            path.matches(Regex("lights/[^/]+")) -> {
                val light = lights.find { it.id == path.split('/')[1] } ?: return MockResponse().setResponseCode(404)
                when (request.method) {
                    "GET" -> siren(
                        """{"class":["light"],"properties":{"id":"${light.id}","name":"${light.name}","model":"DALI","serial":"S${light.id}",""" +
                            """"model_number":"0","firmware":"1.0","address":${lights.indexOf(light)},"reachable":${light.reachable},""" +
                            """"features":{"dimmable":true}},"entities":[]}"""
                    )
                    "PATCH" -> {
                        lights[lights.indexOf(light)] = light.copy(name = JSONObject(body).getString("name"))
                        MockResponse().setResponseCode(204)
                    }
                    "DELETE" -> {
                        lights.remove(light)
                        MockResponse().setResponseCode(204)
                    }
                    else -> MockResponse().setResponseCode(405)
                }
            }
            else -> MockResponse().setResponseCode(404)
        }
    }

    private fun setupStatus(serial: String) = (setupStates[serial] ?: ("never_started" to 0)).let { (state, found) ->
        """{"class":["setup","status"],"properties":{"status":"$state","protocol":"dali","found_devices":$found},""" +
            """"links":[{"rel":["de.mimerix.begaconnect://rels/setup_status_events"],"href":"phx_channel://setup:$serial"}]}"""
    }

    /** The running search of the gateway: a new light found every few moments, then the end of the search. */
    private fun runDaliSetup(serial: String, socket: WebSocket) = Thread {
        fun push(event: String, payload: String) = socket.send("""{"topic":"setup:$serial","event":"$event","payload":$payload,"ref":null}""")
        val lights = lights.getOrPut(serial) { CopyOnWriteArrayList() }
        repeat(daliDevicesToFind) {
            Thread.sleep(300)
            val light = Light("${(lights.maxOfOrNull { it.id.toIntOrNull() ?: 0 } ?: 0) + 1}", "DALI ${it + 1}", on = false)
            lights += light
            setupStates[serial] = "in_progress" to it + 1
            push("device_found", """{"id":"${light.id}","on":false}""")
        }
        Thread.sleep(300)
        push("setup_concluding", "{}")
        Thread.sleep(300)
        val end = if (daliSetupFails) "failure" else "success"
        setupStates[serial] = end to daliDevicesToFind
        push("setup_finished", """{"status":"$end"}""")
    }.start()

    private fun siren(body: String) = MockResponse().setHeader("Content-Type", "application/vnd.siren+json").setBody(body)

    private fun system(serial: String, lights: List<Light>) =
        """{"class":["system"],"properties":{"name":"${systemNames[serial] ?: serial}"},"entities":[""" +
            lights.joinToString(",") { light ->
                """{"class":["light","short"],"rel":["de.mimerix.begaconnect://rels/light"],""" +
                    """"properties":{"id":"${light.id}","name":"${light.name}","features":{"dimmable":true},""" +
                    """"reachable":${light.reachable},"level":${light.level}},""" +
                    """"actions":[{"name":"switch-light","method":"PATCH","href":"lights/${light.id}/switch",""" +
                    """"fields":[{"name":"on","type":"boolean","value":${light.on}}]}]}"""
            } + "]}"

    /** A light's properties, with its values as the entity of class [kind] (status, or settings in a scene). */
    private fun properties(light: Light, kind: String, values: String) =
        """{"class":["light"],"properties":{"id":"${light.id}","name":"${light.name}","model_number":"0",""" +
            """"features":{"dimmable":true,"colorizable":${light.colour},"tunable":${light.tunable},"separable_channels":${light.white != null}}},""" +
            """"entities":[{"class":["light","$kind"],"properties":$values}],"actions":""" +
            (if (light.tunable) """[{"name":"set-temperature-light","method":"PATCH","href":"lights/${light.id}/temperature",""" +
                """"fields":[{"name":"temperature","type":"number","min":2700,"max":6500}]}]""" else "[]") + "}"

    /** A scene's editor: its name, and every light, with the action that takes it out of the scene or puts it in. */
    private fun sceneEditor(scene: Scene, lights: List<Light>) =
        """{"class":["scene"],"properties":{"id":"${scene.id}"},"actions":[{"name":"edit-scene","method":"PATCH",""" +
            """"href":"scenes/${scene.id}","fields":[{"name":"name","value":"${scene.name}"}]}],"entities":[{"class":["lights"],"entities":[""" +
            lights.joinToString(",") { light ->
                val action = if (light.id in scene.levels) "remove-light-from-scene" else "add-light-to-scene"
                """{"class":["light","short"],"properties":{"id":"${light.id}","name":"${light.name}","features":{"dimmable":true},""" +
                    """"reachable":${light.reachable}},"actions":[{"name":"$action","href":"scenes/${scene.id}/lights"}]}"""
            } + "]}]}"

    private fun JSONObject.int(name: String) = if (has(name)) getInt(name) else null

    private fun JSONObject?.orEmpty() = this?.let { JSONObject(it.toString()) } ?: JSONObject()

    /** A new automation (null) to fill in, or an automation to change, with every choice its fields offer. */
    private fun automationDetail(automation: Automation?, scenes: List<Scene>) =
        """{"class":["automation"],"properties":{"id":"${automation?.id.orEmpty()}","name":"${automation?.name.orEmpty()}",""" +
            """"hour":${automation?.hour ?: 12},"minute":${automation?.minute ?: 0},"timezone":"UTC"},"actions":[{"name":""" +
            (if (automation == null) """"add-automation","method":"POST","href":"automations",""" else """"update-automation","method":"PATCH","href":"automations/${automation.id}",""") +
            """"fields":[{"name":"days","value":[""" +
            listOf("mon", "tue", "wed", "thu", "fri", "sat", "sun").joinToString(",") { """{"title":"$it","value":"$it","selected":${automation?.weekdays.orEmpty().contains(it)}}""" } +
            """]},{"name":"trigger","value":[""" + listOf("time", "sunrise", "sunset").joinToString(",") {
                """{"title":"$it","value":"$it","selected":${it == (automation?.trigger ?: "time")}}"""
            } + """]},{"name":"action","value":[""" +
            scenes.joinToString(",") { """{"title":"${it.name}","value":"scene_${it.id}","selected":${automation?.scene == "scene_${it.id}"}}""" } + "]}]}]}"

    /** Sends the lights' state to every socket that joined the status topic. */
    private fun pushStatus(changed: List<Light>) {
        val lights = changed.joinToString(",") { JSONObject(it.status()).put("id", it.id).put("reachable", it.reachable).toString() }
        sockets.filterValues { "status" in it }.keys.forEach {
            it.send("""{"topic":"status","event":"status_update","payload":{"lights":[$lights]},"ref":null}""")
        }
    }

    /** One client's socket: joins are acknowledged, heartbeats answered. */
    private inner class PhoenixSocket : WebSocketListener() {
        override fun onOpen(webSocket: WebSocket, response: Response) {
            sockets[webSocket] = CopyOnWriteArraySet()
        }

        override fun onMessage(webSocket: WebSocket, text: String) {
            val message = JSONObject(text)
            val topic = message.getString("topic")
            val ref = message.opt("ref")?.takeUnless { it == JSONObject.NULL }
            when (message.getString("event")) {
                "phx_join" -> {
                    sockets[webSocket]?.add(topic)
                    val serial = topic.removePrefix("setup:")
                    if (topic.startsWith("setup:") && setupStates[serial]?.first == "in_progress") runDaliSetup(serial, webSocket)
                }
                "heartbeat", "phx_leave" -> Unit
                else -> return
            }
            webSocket.send("""{"topic":"$topic","event":"phx_reply","payload":{"status":"ok","response":{}},"ref":$ref}""")
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            sockets.remove(webSocket)
            webSocket.close(code, null)
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            sockets.remove(webSocket)
        }
    }
}
