// Stand-in for the identity server (a sign-in service, which can't be had here): an OAuth2 server
// on 127.0.0.1 that does the protocol for real for one user. /connect/authorize answers with a
// redirect to the redirect URI carrying an id_token, a code and the state; /connect/token
// exchanges the code (the PKCE verifier checked against the S256 challenge) or a refresh token for
// JWTs with exp, sub and email, signed (HS256) so that the cloud and gateway stand-ins can tell the
// access tokens it issued and their user (userOf), as servers that trust it do; /connect/endsession redirects to the logout URI; the legal
// documents are served under /documents/<type>.
package standin

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.MessageDigest
import java.util.Base64
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

class IdentityServer(
    private val port: Int = 18081,
    val userId: String = "user-1",
    val email: String = "me@example.com",
    /** How long an access token lives, in seconds. */
    var tokenLifetime: Long = 3600,
) : AutoCloseable {

    private class Grant(val clientId: String, val redirectUri: String, val challenge: String)

    private val grants = ConcurrentHashMap<String, Grant>()
    private val refreshTokens = ConcurrentHashMap.newKeySet<String>()
    private lateinit var server: HttpServer

    /** The documents served under /documents/<type>, by type. */
    val documents = ConcurrentHashMap(
        mapOf(
            "privacy_policy" to "<h1>Privacy policy</h1><p>Your data stays with you.</p>",
            "terms_and_conditions" to "<h1>Terms of use</h1><p>Use the app as intended.</p>",
        )
    )

    fun start(): IdentityServer {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        server.createContext("/connect/authorize") { it.handle { authorize() } }
        server.createContext("/connect/token") { it.handle { token() } }
        server.createContext("/connect/endsession") { it.handle { endSession() } }
        server.createContext("/documents/") { it.handle { document() } }
        server.createContext("/account/register") { it.handle { respond(200, "<h1>Create an account</h1>", "text/html") } }
        server.start()
        return this
    }

    override fun close() = server.stop(0)

    private fun HttpExchange.handle(block: HttpExchange.() -> Unit) = try {
        block()
    } catch (e: Exception) {
        respond(500, """{"error":"server_error","error_description":"${e.message}"}""")
    } finally {
        close()
    }

    private fun HttpExchange.authorize() {
        val query = params(requestURI.rawQuery)
        val redirectUri = query["redirect_uri"] ?: return error("invalid_request", "redirect_uri missing")
        val challenge = query["code_challenge"]
        if (query["code_challenge_method"] != "S256" || challenge.isNullOrEmpty()) return error("invalid_request", "PKCE S256 required")
        val code = UUID.randomUUID().toString()
        // Codes stay valid until they are redeemed, with no expiry, unlike OAuth 2.0, which
        // recommends that authorization codes live at most ten minutes.
        grants[code] = Grant(query["client_id"].orEmpty(), redirectUri, challenge)
        // The id token carries only sub and nonce and is never checked for expiry, unlike OpenID
        // Connect, whose ID tokens must also carry iss, aud, exp and iat; since it has no exp,
        // userOf rejects it.
        val idToken = jwt(mapOf("sub" to userId, "nonce" to query["nonce"].orEmpty()))
        responseHeaders.add("Location", "$redirectUri#id_token=$idToken&code=$code&state=${query["state"].orEmpty()}")
        sendResponseHeaders(302, -1)
    }

    private fun HttpExchange.token() {
        val form = params(requestBody.readBytes().decodeToString())
        when (form["grant_type"]) {
            "authorization_code" -> {
                val grant = grants.remove(form["code"].orEmpty()) ?: return error("invalid_grant", "unknown code")
                if (grant.clientId != form["client_id"] || grant.redirectUri != form["redirect_uri"]) return error("invalid_grant", "client or redirect_uri mismatch")
                if (s256(form["code_verifier"].orEmpty()) != grant.challenge) return error("invalid_grant", "code_verifier does not match the challenge")
                issueTokens()
            }
            "refresh_token" -> {
                if (!refreshTokens.remove(form["refresh_token"].orEmpty())) return error("invalid_grant", "unknown refresh token")
                issueTokens()
            }
            else -> error("unsupported_grant_type", "grant_type ${form["grant_type"]}")
        }
    }

    private fun HttpExchange.issueTokens() {
        val refreshToken = UUID.randomUUID().toString()
        refreshTokens += refreshToken
        val accessToken = jwt(mapOf("sub" to userId, "email" to email, "exp" to (System.currentTimeMillis() / 1000 + tokenLifetime), "jti" to UUID.randomUUID()))
        // The response holds no id_token, unlike an OpenID Connect token endpoint, which returns
        // one when it exchanges an authorization code.
        respond(200, """{"access_token":"$accessToken","token_type":"Bearer","expires_in":$tokenLifetime,"refresh_token":"$refreshToken"}""")
    }

    private fun HttpExchange.endSession() {
        val query = params(requestURI.rawQuery)
        val target = query["post_logout_redirect_uri"] ?: return error("invalid_request", "post_logout_redirect_uri missing")
        responseHeaders.add("Location", "$target?state=${query["state"].orEmpty()}")
        sendResponseHeaders(302, -1)
    }

    private fun HttpExchange.document() {
        val type = requestURI.path.removePrefix("/documents/")
        val content = documents[type] ?: return respond(404, """{"error":"not_found","error_description":"no document $type"}""")
        val culture = params(requestURI.rawQuery)["culture"] ?: "en"
        val name = type.replace('_', ' ').replaceFirstChar { it.uppercase() }
        respond(200, """{"entities":[{"identifier":{"type":"$type","region":"EU","culture":"$culture","version":"1"},""" +
            """"name":"$name","content":${quote(content)}}]}""")
    }

    private fun HttpExchange.error(code: String, description: String) =
        respond(400, """{"error":"$code","error_description":${quote(description)}}""")

    private fun HttpExchange.respond(status: Int, body: String, type: String = "application/json") {
        val bytes = body.toByteArray()
        responseHeaders.add("Content-Type", type)
        sendResponseHeaders(status, bytes.size.toLong())
        responseBody.write(bytes)
    }

    companion object {
        fun params(text: String?): Map<String, String> = text.orEmpty().split("&").filter { "=" in it }.associate {
            val (key, value) = it.split("=", limit = 2)
            URLDecoder.decode(key, "UTF-8") to URLDecoder.decode(value, "UTF-8")
        }

        fun s256(verifier: String): String = Base64.getUrlEncoder().withoutPadding()
            .encodeToString(MessageDigest.getInstance("SHA-256").digest(verifier.toByteArray()))

        /** Signs the tokens; each start of the stand-ins (one process) has its own key. */
        private val signingKey = javax.crypto.spec.SecretKeySpec(UUID.randomUUID().toString().toByteArray(), "HmacSHA256")

        private fun sign(content: String) = Base64.getUrlEncoder().withoutPadding()
            .encodeToString(javax.crypto.Mac.getInstance("HmacSHA256").apply { init(signingKey) }.doFinal(content.toByteArray()))

        /**
         * The id and email of the user of [token] ("Bearer <token>" or the token alone) when it is an
         * access token this server signed and it has not expired; null otherwise (an id token has no exp).
         */
        fun userOf(token: String?): Pair<String, String>? {
            val parts = token?.removePrefix("Bearer ")?.split('.')?.takeIf { it.size == 3 } ?: return null
            if (sign(parts[0] + "." + parts[1]) != parts[2]) return null
            val claims = org.json.JSONObject(String(Base64.getUrlDecoder().decode(parts[1])))
            if (claims.optLong("exp") <= System.currentTimeMillis() / 1000) return null
            return claims.getString("sub") to claims.optString("email")
        }

        private fun quote(text: String) = "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\""

        private fun jwt(claims: Map<String, Any>): String {
            val encoder = Base64.getUrlEncoder().withoutPadding()
            val payload = claims.entries.joinToString(",", "{", "}") { (key, value) ->
                "\"$key\":" + if (value is Number) value.toString() else quote(value.toString())
            }
            val content = listOf("""{"alg":"HS256","typ":"JWT"}""", payload).joinToString(".") { encoder.encodeToString(it.toByteArray()) }
            return content + "." + sign(content)
        }
    }
}
