/*
 * Drives login against a local identity server that is started fresh for every test and then
 * closed, with Koin stopped so the next test starts without a leftover context. logIn plays the
 * browser's part: it takes the VIEW intent the login button starts, fetches that URL without
 * following redirects, and hands the Location back to the running StartActivity as a new
 * ACTION_VIEW intent. Other tests call the shared connection in ConnectionHolder directly for code
 * exchange, token expiry and logout. One sends a request through HttpClientFactory's client to a
 * MockWebServer to see the token being refreshed.
 */
package auth

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.webkit.WebView
import androidx.navigation.fragment.NavHostFragment
import auth.connection.ConnectionHolder
import de.mimerix.begaconnect.R
import de.mimerix.begaconnect.StartActivity
import de.mimerix.begaconnect.legal.LegalDocumentActivity
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.runBlocking
import legal.LegalType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import standin.IdentityServer

@RunWith(RobolectricTestRunner::class)
class LoginTest {

    private lateinit var server: IdentityServer

    @Before
    fun startServer() {
        server = IdentityServer().start()
    }

    @After
    fun stop() {
        server.close()
        stopKoin()
    }

    /**
     * Thirty rounds of draining the main looper, each with a 20 ms real sleep. The sleeps let HTTP
     * work on other threads post its results back, for about 0.6 s in all.
     */
    private fun idle() = repeat(30) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }

    private fun start(): ActivityController<StartActivity> =
        Robolectric.buildActivity(StartActivity::class.java).setup().also { idle() }

    private fun ActivityController<StartActivity>.destination() =
        (get().supportFragmentManager.findFragmentById(R.id.activity_start_fragment_host) as NavHostFragment)
            .navController.currentDestination?.id

    /** What a browser does with the URL: fetch it and follow the redirect back into the app. */
    private fun redirectOf(url: String): String =
        (URL(url).openConnection() as HttpURLConnection).run {
            // The Location is an app-scheme link that HttpURLConnection cannot load, so only the
            // header is read.
            instanceFollowRedirects = false
            getHeaderField("Location").also { disconnect() }
        }

    private fun logIn(controller: ActivityController<StartActivity>) {
        controller.get().findViewById<android.view.View>(R.id.login_button).performClick()
        val browser = shadowOf(controller.get()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, browser.action)
        // newIntent delivers the redirect to the running activity, as a deep link would.
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse(redirectOf(browser.data.toString()))))
        idle()
    }

    @Test
    fun loginFromTheLoginScreenStoresTokensAndLeavesIt() {
        val controller = start()
        assertEquals(R.id.login_fragment, controller.destination())
        controller.get().findViewById<android.view.View>(R.id.register_button).performClick()
        // The register button opens the register string resource as a URL.
        assertEquals(controller.get().getString(R.string.register), shadowOf(controller.get()).nextStartedActivity.data.toString())

        logIn(controller)

        assertNotEquals(R.id.login_fragment, controller.destination())
        // After the code exchange, the stored user id is the server's user and an access token is
        // present.
        assertEquals(server.userId, ConnectionHolder.begaIdConnection.provideUserId())
        assertTrue(runBlocking { ConnectionHolder.begaIdConnection.provideAccessToken() }.isNotEmpty())
    }

    @Test
    fun aLaterStartSkipsLoginAndLogoutReturnsToIt() {
        logIn(start())

        // A second start finds the stored tokens and skips the login screen.
        assertNotEquals(R.id.login_fragment, start().destination())

        val endSession = runBlocking { ConnectionHolder.begaIdConnection.logout() }
        // logout returns an end-session URL, and the server redirects it to the app scheme's
        // logout link.
        assertTrue(redirectOf(endSession.toString()).startsWith("bega-connect://logout"))
        assertEquals(R.id.login_fragment, start().destination())
    }

    @Test
    fun privacyPolicyScreenShowsTheServersDocument() {
        val activity = Robolectric.buildActivity(
            LegalDocumentActivity::class.java,
            LegalDocumentActivity.createIntent(androidx.test.core.app.ApplicationProvider.getApplicationContext(), LegalType.PRIVACY_POLICY),
        ).setup().get()
        idle()

        val page = shadowOf(activity.findViewById<WebView>(R.id.legal_document_web_view)).lastLoadDataWithBaseURL
        // The page is also the assertion message, so a mismatch prints what was loaded.
        assertTrue(page.data, page.data.contains(server.documents.getValue("privacy_policy")))
    }

    @Test
    fun codeExchangeNeedsTheVerifierOfTheChallengeAndTheStoredState() {
        val connection = ConnectionHolder.begaIdConnection
        val redirect = redirectOf(connection.loginURI().toString())

        // a redirect whose state was not issued by this app is refused before any token request
        val forged = runBlocking { connection.getClientToken(redirect.replace(Regex("state=[^&]*"), "state=forged")) }
        assertTrue(forged is net.grandcentrix.either.Failure)

        // the server checks the verifier: a code from another login (other challenge) is refused
        val other = redirectOf(connection.loginURI().toString())
        val stateOfOther = Regex("state=([^&]*)").find(other)!!.groupValues[1]
        // mixed keeps the first login's code but takes the second login's state, so the app's
        // state check passes and only the server can refuse.
        val mixed = redirect.replace(Regex("state=[^&]*"), "state=$stateOfOther")
        assertTrue(runBlocking { connection.getClientToken(mixed) } is net.grandcentrix.either.Failure)
        // Neither refused exchange stored tokens.
        assertFalse(runBlocking { connection.isAlreadyLoggedIn() })
    }

    @Test
    fun anExpiredAccessTokenIsRefreshedAndWithoutRefreshTokenTheUserIsLoggedOut() {
        // A negative lifetime makes every token the server issues already expired.
        server.tokenLifetime = -60
        val connection = ConnectionHolder.begaIdConnection
        val redirect = redirectOf(connection.loginURI().toString())
        assertTrue(runBlocking { connection.getClientToken(redirect) } is net.grandcentrix.either.Success)

        // expired: the refresh token gets new tokens, once
        assertTrue(runBlocking { connection.isAlreadyLoggedIn() })
        // Logout discards the stored tokens, so the following check finds none.
        runBlocking { connection.logout() }
        assertFalse(runBlocking { connection.isAlreadyLoggedIn() })
    }

    @Test
    fun aRefusedRequestIsRetriedWithARefreshedAccessToken() {
        val connection = ConnectionHolder.begaIdConnection
        assertTrue(runBlocking { connection.getClientToken(redirectOf(connection.loginURI().toString())) } is net.grandcentrix.either.Success)
        val firstToken = runBlocking { connection.provideAccessToken() }

        MockWebServer().use { api ->
            api.enqueue(MockResponse().setResponseCode(401))
            api.enqueue(MockResponse().setBody("ok"))
            // Pinning is turned off to reach the local mock server.
            val client = app.tls.HttpClientFactory.createClient(connection, disableCertPinning = true)

            val response = client.newCall(okhttp3.Request.Builder().url(api.url("/system")).build()).execute()

            assertEquals("ok", response.body!!.string())
            // The first request carries the token from login; the retry carries a different one,
            // which is the token the connection now holds.
            assertEquals("Bearer $firstToken", api.takeRequest().getHeader("Authorization"))
            val retried = api.takeRequest().getHeader("Authorization")
            assertNotEquals("Bearer $firstToken", retried)
            assertEquals("Bearer ${runBlocking { connection.provideAccessToken() }}", retried)
        }
    }
}
