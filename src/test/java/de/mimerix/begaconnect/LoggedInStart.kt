package de.mimerix.begaconnect

import android.os.Looper
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.recyclerview.widget.RecyclerView
import app.prefs.AppSettings
import auth.connection.ConnectionHolder
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import standin.CloudServer
import standin.IdentityServer

/** Logged in on the identity stand-in, with the cloud stand-in giving the versions. */
abstract class LoggedInStart {

    protected lateinit var identity: IdentityServer
    protected lateinit var cloud: CloudServer

    /** The signed-in user, as a system's users list them: id and email. */
    protected val me get() = identity.userId to identity.email

    @Before
    fun logIn() {
        identity = IdentityServer().start()
        cloud = CloudServer().start()
        val connection = ConnectionHolder.begaIdConnection
        val redirect = (URL(connection.loginURI().toString()).openConnection() as HttpURLConnection).run {
            instanceFollowRedirects = false
            getHeaderField("Location")
        }
        runBlocking { connection.getClientToken(redirect) }
    }

    @After
    fun stop() {
        idle() // what the app still has under way lands in this test, not in the next one's setup
        identity.close()
        cloud.close()
        // The settings store lives as long as the process, which here outlasts one test.
        AppSettings.getStore().setConnectorBaseUrlId(null)
        AppSettings.getStore().setLightsDisplayStyle(null)
        stopKoin()
    }

    /** Starts the app as its launcher icon does, or through the [link] it opens. */
    protected fun start(minimum: String = "1.0.0", latest: String = "1.0.0", link: String? = null): StartActivity {
        cloud.minimumSupportedVersion = minimum
        cloud.latestVersion = latest
        val intent = link?.let { android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(it)) }
        val activity = Robolectric.buildActivity(StartActivity::class.java, intent).setup().get()
        idle()
        return activity
    }

    protected fun StartActivity.string(id: Int) = getString(id)

    /** Taps the system listed first on the choose-system screen. */
    protected fun StartActivity.tapFirstSystem() {
        val list = findViewById<RecyclerView>(R.id.connectorList)
        list.measure(0, 0)
        list.layout(0, 0, 1000, 2000)
        list.getChildAt(0).performClick()
        idle()
    }

    protected fun idle() = repeat(30) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }

    /**
     * A code read by the open QR scanner: behind the scanner's licence (which the camera stand-in
     * refuses) [code] goes to the scanner view's own handling of a read code, as a read code arrives.
     */
    protected fun StartActivity.scan(code: String) {
        findViewById<de.mimerix.begaconnect.scandit.manager.QrCodeScannerView>(R.id.scannerView).onQrCodeScanned!!(code, scanner.ScanType.QR)
        idle()
    }

    /** Types [name] into the open name dialog and confirms it. */
    protected fun enterNameInDialog(name: String) {
        (org.robolectric.shadows.ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).run {
            findViewById<android.widget.EditText>(R.id.actionText)!!.setText(name)
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)) // the field waits for typing to pause
            getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        }
        idle()
    }

    /** Types [name] into the open Compose name dialog and confirms it. */
    protected fun ComposeTestRule.enterName(name: String) {
        onNode(hasSetTextAction()).performTextInput(name)
        onNodeWithText(org.robolectric.RuntimeEnvironment.getApplication().getString(R.string.defaultConfirm)).performClick()
        idle()
    }
}

