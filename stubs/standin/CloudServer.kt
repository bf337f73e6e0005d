// Stand-in for the vendor clouds (which can't be had here): small servers on 127.0.0.1 that keep
// their data in memory and answer the endpoints the app calls. The Air cloud management API
// (port 18083): the app versions (GET versions/android), the backend info (GET info) and the
// user's Air systems (GET systems; PATCH systems/{id} names one, PUT its timezone, PATCH its
// connectors/{id} names its connector, POST systems/{id}/join moves the connector of the new system
// given into it; POST systems claims a connector by its ICCID and signature into a
// new system, 409 when it is claimed already; DELETE systems/{id}/owners removes one) and, per system, the
// Air connector API: the system, its lights (GET gears and gears/{id}, PATCH gears and gears/{id}
// set levels and names, DELETE gears/{id}), its location (PUT location), its saved colours and
// temperatures (GET, POST saves one or, with its id, changes it, DELETE named_colors/{id} and
// named_temperatures/{id}),
// its users (GET users, DELETE users/{id}), invitations (POST invites: a new secret; POST
// systems/invites/accept takes a secret once, 400 for any other),
// its scenes (list, POST a new one, GET and DELETE one, POST scenes/{id}/recall, PUT
// scenes/{id}/gears/{gearId} puts a light in with its level or changes it, DELETE takes it out), its
// automations (list, detail, POST a new one, DELETE, PUT: saving one again rolls it out to every
// connector; each keeps its trigger as sent, a time or the sun's rise or set)
// and its event stream (GET events, server-sent events: a GearLevelUpdateEvent per change, a
// GearSceneAttachStateUpdateEvent when a light is put into a scene or taken out, an
// AutomationPendingStateUpdateEvent when a test says an automation's rollout is pending or done). The
// classic cloud (port 18082): the user's classic clusters (GET users/clusters, 404 when there are
// none; DELETE users/clusters/{id}). Both answer only requests that carry an access token the
// identity stand-in issued and that is still valid (401 otherwise), and know the user by it: the Air
// cloud lists and opens only the systems that the user is a member of; claiming a connector makes the
// user the new system's owner, and accepting an invitation adds the user to the system's users.
package standin

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress

class CloudServer(private val port: Int = 18083, private val classicPort: Int = 18082) : AutoCloseable {

    /** An Air system of the user: its id, name, whether its connector is online, and its lights. */
    data class AirSystem(
        val id: String, var name: String, val connected: Boolean,
        val gears: MutableList<Gear> = java.util.concurrent.CopyOnWriteArrayList(),
        val scenes: MutableList<AirScene> = java.util.concurrent.CopyOnWriteArrayList(),
        val automations: MutableList<AirAutomation> = java.util.concurrent.CopyOnWriteArrayList(),
        /** Its users (members, the owner among them), id to email, and the secrets of the invitations made for it. */
        val users: MutableList<Pair<String, String>> = java.util.concurrent.CopyOnWriteArrayList(),
        val invites: MutableList<String> = java.util.concurrent.CopyOnWriteArrayList(),
        var connectorName: String = name,
        var timezone: String = "Europe/Berlin",
        /** Its location as the app sent it (JSON), and its saved colours and temperatures, each with its id. */
        var location: String? = null,
        val namedColors: MutableList<org.json.JSONObject> = java.util.concurrent.CopyOnWriteArrayList(),
        val namedTemperatures: MutableList<org.json.JSONObject> = java.util.concurrent.CopyOnWriteArrayList(),
    ) {
        fun json() =
            """{"id":"$id","name":"$name","timezone":"$timezone","location":$location,""" +
                """"can_join_systems":true,"product_type":"AIR","connectors":[{"id":"$id-connector",""" +
                """"serial_number":"$id-serial","code":null,"name":"$connectorName","firmware_version":"1.0",""" +
                """"timezone":"Europe/Berlin","connected":$connected,"signal_strength":null,""" +
                """"gears_count":${gears.size},"location":null,"product_type":"AIR"}]}"""
    }

    /** A scene of an Air system: the level (0 to 254) it gives each of its lights. */
    data class AirScene(val id: String, val name: String, val levels: Map<String, Int>) {
        fun json() = """{"id":"$id","name":"$name","gears":[""" +
            levels.entries.joinToString(",") { """{"gear_id":"${it.key}","level":${it.value}}""" } + "]}"
    }

    /**
     * An automation of an Air system: at a time ("06:30"), or at the [sun]'s rise or set, on ISO
     * weekdays (1 is Monday), recalling a scene; [failedConnectors] did not take its last rollout,
     * which saving it again repeats.
     */
    data class AirAutomation(
        val id: String, val name: String, val time: String, val weekdays: List<Int>, val sceneId: String? = null,
        val failedConnectors: List<String> = emptyList(), val sun: Sun? = null,
    ) {
        /** A sun trigger: its direction (SUNRISE or SUNSET), the sun's angle and the point it is measured at. */
        data class Sun(val direction: String, val angle: Double, val reference: String)

        fun json() =
            """{"id":"$id","name":"$name","trigger":{"type":"${if (sun == null) "TIME" else "ASTRO"}","weekdays":[${weekdays.joinToString(",")}],""" +
                (sun?.let { """"angle":${it.angle},"angle_reference":"${it.reference}","angle_direction":"${it.direction}"},""" } ?: """"time":"$time"},""") +
                """"command":${sceneId?.let { """{"scene_id":"$it"}""" }},"pending_state":"IDLE","provisioning_complete":${failedConnectors.isEmpty()},""" +
                """"provisioning_states":[${failedConnectors.joinToString(",") { """{"id":"$it","name":"$it","completed":false}""" }}]}"""
    }

    /** A light (DALI gear) of an Air system; level 0 to 254; a light that takes colours has its [rgbw] channels (0 to 254 each). */
    data class Gear(val id: String, val name: String, var level: Int, val rgbw: List<Int>? = null) {
        fun json(system: AirSystem) =
            """{"id":"$id","name":"$name","level":$level,""" + (rgbw?.let { (r, g, b, w) -> """"channels":{"r":$r,"g":$g,"b":$b,"w":$w},""" } ?: "") +
                """"features":{"colorable":${rgbw != null},"dimmable":true,"tunable":false,""" +
                """"separable_channels":false},"model":"DALI","model_number":"0","serial_number":"$id","pending_state":"IDLE",""" +
                """"reachable":true,"address":0,"connector":{"id":"${system.id}-connector","name":"${system.name}"}}"""
    }

    /** Once set, the event streams end and new ones are refused, as when the cloud loses its systems. */
    @Volatile private var eventsStopped = false

    /** The open event streams of each Air system. */
    private val eventStreams = java.util.concurrent.ConcurrentHashMap<String, MutableList<HttpExchange>>()

    /** A classic cluster of the user with one connector, reached at connector_url by its serial. */
    data class ClassicCluster(val id: String, val connectorId: String, val serial: String, val name: String)

    val airSystems = java.util.concurrent.CopyOnWriteArrayList<AirSystem>()

    /** The Air connectors made, ICCID to the signature on their QR code, and the claimed ones, ICCID to their system. */
    val connectors = java.util.concurrent.ConcurrentHashMap<String, String>()
    val claimedConnectors = java.util.concurrent.ConcurrentHashMap<String, String>()
    val classicClusters = java.util.concurrent.CopyOnWriteArrayList<ClassicCluster>()

    /** The oldest app version still supported and the newest one, as GET versions/android gives them. */
    @Volatile var minimumSupportedVersion = "1.0.0"
    @Volatile var latestVersion = "1.0.0"
    @Volatile var backendVersion = "1.0.0"

    private lateinit var server: HttpServer
    private lateinit var classicServer: HttpServer

    fun start(): CloudServer {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        server.executor = java.util.concurrent.Executors.newCachedThreadPool()
        server.serve("/versions/android") { it, _ ->
            it.respond("""{"minimum_supported_version":"$minimumSupportedVersion","latest_version":"$latestVersion"}""")
        }
        server.serve("/info") { it, _ -> it.respond("""{"version":"$backendVersion"}""") }
        server.serve("/systems") { exchange, user ->
            val parts = exchange.requestURI.path.removePrefix("/systems").trim('/').split('/').filter { it.isNotEmpty() }
            val mine = airSystems.filter { system -> system.users.any { it.first == user.first } }
            val system = mine.find { it.id == parts.firstOrNull() }
            val method = exchange.requestMethod
            when {
                parts.isEmpty() && method == "POST" -> {
                    val claim = org.json.JSONObject(exchange.requestBody.readBytes().decodeToString())
                    val code = claim.getString("code")
                    when {
                        claimedConnectors.containsKey(code) -> exchange.respond("""{"error":"already claimed"}""", 409)
                        connectors[code] != claim.getString("signature") -> exchange.respond("""{"error":"unknown connector"}""", 400)
                        else -> {
                            val system = AirSystem("system-${airSystems.size + 1}", "", connected = true, users = java.util.concurrent.CopyOnWriteArrayList(listOf(user)))
                            claimedConnectors[code] = system.id
                            airSystems += system
                            exchange.respond(system.json(), 201)
                        }
                    }
                }
                parts.isEmpty() -> exchange.respond(mine.joinToString(",", """{"items":[""", "]}") { it.json() })
                parts == listOf("invites", "accept") && method == "POST" -> {
                    val secret = org.json.JSONObject(exchange.requestBody.readBytes().decodeToString()).getString("invite_secret")
                    airSystems.find { it.invites.remove(secret) }?.let { joined ->
                        if (joined.users.none { it.first == user.first }) joined.users += user
                        exchange.respond("""{"system_name":"${joined.name}"}""")
                    }
                        ?: exchange.respond("""{"error":"invalid invite"}""", 400)
                }
                system == null -> exchange.respond("", 404)
                method == "DELETE" && parts.getOrNull(1) == "owners" -> {
                    airSystems.remove(system)
                    exchange.respond("", 204)
                }
                parts.getOrNull(1) == "join" && method == "POST" -> {
                    val joining = org.json.JSONObject(exchange.requestBody.readBytes().decodeToString()).getString("system_id")
                    airSystems.removeIf { it.id == joining }
                    claimedConnectors.replaceAll { _, owner -> if (owner == joining) system.id else owner }
                    exchange.respond(system.json())
                }
                parts.size == 1 && method == "PATCH" -> {
                    system.name = org.json.JSONObject(exchange.requestBody.readBytes().decodeToString()).getString("name")
                    exchange.respond("", 204)
                }
                parts.size == 1 -> exchange.respond(system.json())
                parts[1] == "timezone" && method == "PUT" -> {
                    system.timezone = org.json.JSONObject(exchange.requestBody.readBytes().decodeToString()).getString("timezone")
                    exchange.respond("", 204)
                }
                parts[1] == "connectors" && method == "PATCH" -> {
                    system.connectorName = org.json.JSONObject(exchange.requestBody.readBytes().decodeToString()).getString("name")
                    exchange.respond(system.json())
                }
                parts[1] == "events" && eventsStopped -> exchange.respond("", 503)
                parts[1] == "events" -> {
                    exchange.responseHeaders.add("Content-Type", "text/event-stream")
                    exchange.sendResponseHeaders(200, 0)
                    eventStreams.getOrPut(system.id) { java.util.concurrent.CopyOnWriteArrayList() } += exchange
                }
                parts[1] == "gears" && parts.size == 2 && method == "GET" ->
                    exchange.respond(system.gears.joinToString(",", """{"total":${system.gears.size},"items":[""", "]}") { it.json(system) })
                parts[1] == "scenes" && parts.size == 2 && method == "GET" ->
                    exchange.respond(system.scenes.joinToString(",", """{"total":${system.scenes.size},"items":[""", "]}") { it.json() })
                parts[1] == "scenes" && parts.size == 2 && method == "POST" -> {
                    val name = org.json.JSONObject(exchange.requestBody.readBytes().decodeToString()).getString("name")
                    val scene = AirScene("${system.id}-scene-${(system.scenes.maxOfOrNull { it.id.substringAfterLast('-').toIntOrNull() ?: 0 } ?: 0) + 1}", name, emptyMap())
                    system.scenes += scene
                    exchange.respond(scene.json(), 201)
                }
                parts[1] == "scenes" && parts.size == 3 && method == "GET" ->
                    system.scenes.find { it.id == parts[2] }?.let { exchange.respond(it.json()) } ?: exchange.respond("", 404)
                parts[1] == "scenes" && parts.size == 3 && method == "DELETE" ->
                    exchange.respond("", if (system.scenes.removeIf { it.id == parts[2] }) 204 else 404)
                parts[1] == "scenes" && parts.getOrNull(3) == "gears" && parts.size == 5 -> {
                    val index = system.scenes.indexOfFirst { it.id == parts[2] }
                    val gear = system.gears.find { it.id == parts[4] }
                    if (index < 0 || gear == null) return@serve exchange.respond("", 404)
                    val scene = system.scenes[index]
                    val attached = method == "PUT"
                    system.scenes[index] = if (attached) {
                        scene.copy(levels = scene.levels + (gear.id to org.json.JSONObject(exchange.requestBody.readBytes().decodeToString()).optInt("level", gear.level)))
                    } else {
                        scene.copy(levels = scene.levels - gear.id)
                    }
                    exchange.respond("", 204)
                    send(system.id, "GearSceneAttachStateUpdateEvent", """"value":$attached,"scene_id":"${scene.id}","gear_id":"${gear.id}"""")
                }
                parts[1] == "scenes" && parts.getOrNull(3) == "recall" && method == "POST" -> {
                    val scene = system.scenes.find { it.id == parts[2] }
                    scene?.levels?.forEach { (gearId, level) -> setGearLevel(system.id, gearId, level) }
                    exchange.respond("", if (scene == null) 404 else 204)
                }
                parts[1] == "users" && method == "GET" ->
                    exchange.respond(system.users.joinToString(",", """{"total":${system.users.size},"items":[""", "]}") { (id, email) -> """{"id":"$id","email":"$email"}""" })
                parts[1] == "users" && method == "DELETE" -> exchange.respond("", if (system.users.removeIf { it.first == parts[2] }) 204 else 404)
                parts[1] == "invites" && method == "POST" -> {
                    val secret = "invite-${system.invites.size + 1}".also { system.invites += it }
                    exchange.respond("""{"system_name":"${system.name}","invite_secret":"$secret"}""")
                }
                parts[1] == "automations" && parts.size == 2 && method == "GET" ->
                    exchange.respond(system.automations.joinToString(",", """{"total":${system.automations.size},"items":[""", "]}") { it.json() })
                parts[1] == "automations" && parts.size == 3 && method == "GET" ->
                    system.automations.find { it.id == parts[2] }?.let { exchange.respond(it.json()) } ?: exchange.respond("", 404)
                parts[1] == "automations" && parts.size == 3 && method == "PUT" -> {
                    val index = system.automations.indexOfFirst { it.id == parts[2] }
                    if (index >= 0) system.automations[index] = automation(parts[2], exchange.requestBody.readBytes().decodeToString())
                    exchange.respond("", if (index >= 0) 204 else 404)
                }
                parts[1] == "automations" && parts.size == 2 && method == "POST" -> {
                    system.automations += automation("${system.id}-automation-${(system.automations.maxOfOrNull { it.id.substringAfterLast('-').toIntOrNull() ?: 0 } ?: 0) + 1}",
                        exchange.requestBody.readBytes().decodeToString())
                    exchange.respond("", 201)
                }
                parts[1] == "automations" && parts.size == 3 && method == "DELETE" ->
                    exchange.respond("", if (system.automations.removeIf { it.id == parts[2] }) 204 else 404)
                parts[1] == "location" && method == "PUT" -> {
                    system.location = org.json.JSONObject(exchange.requestBody.readBytes().decodeToString()).toString()
                    exchange.respond("", 204)
                }
                parts[1] == "gears" && parts.size == 3 && method == "GET" ->
                    system.gears.find { it.id == parts[2] }?.let { exchange.respond(it.json(system)) } ?: exchange.respond("", 404)
                parts[1] == "named_colors" || parts[1] == "named_temperatures" -> {
                    val named = if (parts[1] == "named_colors") system.namedColors else system.namedTemperatures
                    when (method) {
                        "GET" -> return@serve exchange.respond(named.joinToString(",", "[", "]"))
                        "POST" -> {
                            val value = org.json.JSONObject(exchange.requestBody.readBytes().decodeToString())
                            val id = (value.opt("id") as? String)?.takeIf { it.isNotEmpty() }
                                ?: "${(named.maxOfOrNull { it.getString("id").toInt() } ?: 0) + 1}".also { value.put("id", it) }
                            named.removeIf { it.getString("id") == id }
                            named += value
                        }
                        "DELETE" -> if (!named.removeIf { it.getString("id") == parts.getOrNull(2) }) return@serve exchange.respond("", 404)
                    }
                    exchange.respond("", 204)
                }
                parts[1] == "gears" && method == "PATCH" -> {
                    val body = org.json.JSONObject(exchange.requestBody.readBytes().decodeToString())
                    val gears = if (parts.size == 2) system.gears else system.gears.filter { it.id == parts[2] }
                    if (body.has("level")) gears.forEach { setGearLevel(system.id, it.id, body.getInt("level")) }
                    if (body.has("name")) gears.forEach { system.gears[system.gears.indexOf(it)] = it.copy(name = body.getString("name")) }
                    exchange.respond("", if (gears.isEmpty()) 404 else 204)
                }
                parts[1] == "gears" && parts.size == 3 && method == "DELETE" ->
                    exchange.respond("", if (system.gears.removeIf { it.id == parts[2] }) 204 else 404)
                else -> exchange.respond("", 404)
            }
        }
        server.start()
        classicServer = HttpServer.create(InetSocketAddress("127.0.0.1", classicPort), 0)
        classicServer.serve("/users/clusters") { exchange, _ ->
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

    /** An Air automation as the app sends it (JSON), under [id]. */
    private fun automation(id: String, json: String): AirAutomation {
        val body = org.json.JSONObject(json)
        val trigger = body.getJSONObject("trigger")
        return AirAutomation(id, body.getString("name"), trigger.optString("time"),
            trigger.getJSONArray("weekdays").let { days -> (0 until days.length()).map(days::getInt) },
            body.optJSONObject("command")?.optString("scene_id"),
            sun = if (trigger.getString("type") == "ASTRO") AirAutomation.Sun(trigger.getString("angle_direction"),
                trigger.getDouble("angle"), trigger.getString("angle_reference")) else null)
    }

    /** Sets a light's level, as the app or a switch on the wall does, and sends the event. */
    fun setGearLevel(systemId: String, gearId: String, level: Int) {
        airSystems.find { it.id == systemId }?.gears?.filter { it.id == gearId }?.forEach { it.level = level }
        send(systemId, "GearLevelUpdateEvent", """"value":$level,"gear_id":"$gearId"""")
    }

    /** Tells the app that the automation's rollout is pending, or done (IDLE). */
    fun setAutomationPendingState(systemId: String, automationId: String, state: String) =
        send(systemId, "AutomationPendingStateUpdateEvent", """"value":"$state","automation_id":"$automationId","provisioning_complete":true""")

    private fun send(systemId: String, type: String, fields: String) {
        val event = "event: $type\ndata: " + """{"kgc_id":"$systemId","triggered_at":"${java.time.Instant.now()}",$fields}""" + "\n\n"
        eventStreams[systemId].orEmpty().forEach { stream ->
            runCatching { stream.responseBody.apply { write(event.toByteArray()); flush() } }.onFailure { eventStreams[systemId]?.remove(stream) }
        }
    }

    /** Ends every event stream and refuses new ones. */
    fun stopEvents() {
        eventsStopped = true
        eventStreams.values.flatten().forEach { runCatching { it.close() } }
    }

    override fun close() {
        eventStreams.values.flatten().forEach { runCatching { it.close() } }
        server.stop(0)
        classicServer.stop(0)
    }
}

/**
 * Serves [path] to requests that carry an access token the identity stand-in issued and that is
 * still valid, handing [handle] the user (id and email); any other request gets 401.
 */
private fun HttpServer.serve(path: String, handle: (HttpExchange, Pair<String, String>) -> Unit) = createContext(path) { exchange ->
    IdentityServer.userOf(exchange.requestHeaders.getFirst("Authorization"))?.let { handle(exchange, it) }
        ?: exchange.respond("""{"error":"unauthorized"}""", 401)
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
