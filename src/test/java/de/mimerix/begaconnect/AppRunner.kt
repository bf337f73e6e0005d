/*
 * Plays one scripted user session: it starts identity, cloud and gateway servers, seeds them from
 * system properties, and launches StartActivity. It then performs the app.click steps in order.
 * After each step it idles, follows any page the app opened on a local server back into the app,
 * and hands a pending scan code to an open scanner. At the end it prints the visible texts and
 * renders the screen, with any dialog, to a PNG. The nested use blocks close the gateway, cloud
 * and identity servers in that order, even when a step throws.
 */
package de.mimerix.begaconnect

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.koin.core.context.stopKoin
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import standin.CloudServer
import standin.GatewayServer
import standin.IdentityServer

/**
 * Starts the app the way a user does (App, then StartActivity, optionally with a deep link given
 * as -Dapp.uri=...), with the stand-in servers of stubs/ running on 127.0.0.1 (the cloud's app
 * versions set by -Dcloud.minimumVersion and -Dcloud.latestVersion, its Air systems by
 * -Dcloud.airSystems=name,name, its classic systems, reachable on the gateway stand-in, by
 * -Dcloud.classicSystems=name,name, an Air connector it can claim by -Dcloud.airConnector=ICCID,signature,
 * and another user's Air system that invited the user under a secret by -Dcloud.invite=name,secret);
 * -Dble.gateway=name,key puts a classic gateway in pairing mode near the phone (Bluetooth, location
 * and their permissions on), which joins the gateway stand-in once it is on the network.
 * -Dapp.click=a,b taps the views with those ids, or the rows or Compose buttons showing those texts,
 * in turn, and id=text types the text into that field (a name that is no view id: into the Compose
 * text field shown); a page the app opens on a stand-in is fetched as a browser
 * would, and a redirect back into the app is handed to StartActivity; -Dapp.scan=text hands the
 * scanner, once it is open, a code with that text as read (behind the scanner's licence; the camera
 * permission granted). Prints the texts of the
 * screen shown and writes target/screenshot.png. Run by the README's start command; surefire does
 * not pick it up as a test.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
class AppRunner {

    /**
     * Needed for the Compose text-field and text-button steps.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Ends the Koin context the app started for this run.
     */
    @After
    fun stop() = stopKoin()

    @Test
    fun run() = IdentityServer().start().use { identity -> CloudServer().start().use { cloud -> GatewayServer().start().use { gateways ->
        System.getProperty("cloud.minimumVersion")?.let { cloud.minimumSupportedVersion = it }
        System.getProperty("cloud.latestVersion")?.let { cloud.latestVersion = it }
        System.getProperty("cloud.airSystems").orEmpty().split(",").filter { it.isNotBlank() }.forEach {
            cloud.airSystems += CloudServer.AirSystem(it, it, connected = true).apply {
                // Pairing the identity server's user id and email makes the signed-in user a
                // member of the system.
                users += identity.userId to identity.email // the signed-in user's system
                // Each Air system gets three lights with ids name-0 to name-2, and only the first
                // has 254. For example, airSystems=Office gives Office-0 Desk at 254, and Office-1
                // Hall and Office-2 Window at 0.
                listOf("Desk", "Hall", "Window").forEachIndexed { n, light -> gears += CloudServer.Gear("$it-$n", light, if (n == 0) 254 else 0) }
            }
        }
        // The index gives each classic system cluster-i, gw-i and serial SNi. The same serial is
        // registered on the gateway as online, named and lit, so classicSystems=Home,Barn yields
        // SN0 Home and SN1 Barn.
        System.getProperty("cloud.classicSystems").orEmpty().split(",").filter { it.isNotBlank() }.forEachIndexed { i, name ->
            cloud.classicClusters += CloudServer.ClassicCluster("cluster-$i", "gw-$i", "SN$i", name)
            gateways.onlineGateways += "SN$i"
            gateways.systemNames["SN$i"] = name
            // A CopyOnWriteArrayList lets an iteration run over a snapshot while another thread
            // changes the list.
            gateways.lights["SN$i"] = java.util.concurrent.CopyOnWriteArrayList(
                listOf("Desk", "Hall", "Window").mapIndexed { n, light -> GatewayServer.Light("$i-$n", light, on = n == 0) })
        }
        // A value without exactly one comma is ignored without notice. This system belongs to
        // another user and holds the secret as an invite.
        System.getProperty("cloud.invite")?.split(",")?.takeIf { it.size == 2 }?.let { (name, secret) ->
            cloud.airSystems += CloudServer.AirSystem(name, name, connected = true).apply { users += "ann" to "ann@example.com"; invites += secret }
        }
        System.getProperty("cloud.airConnector")?.split(",")?.takeIf { it.size == 2 }?.let { (iccid, signature) -> cloud.connectors[iccid] = signature }
        // Bluetooth onboarding is allowed before the gateway advertises, so the app can discover
        // it.
        System.getProperty("ble.gateway")?.split(",")?.takeIf { it.size == 2 }?.let { (name, key) ->
            onboarding.allowBluetoothOnboarding(bluetoothOn = true)
            standin.BleGateway(org.robolectric.RuntimeEnvironment.getApplication(), name, key, gateways).advertise()
        }
        // The user allows the camera when a run scans a code (-Dapp.scan).
        if (System.getProperty("app.scan") != null) shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA)
        // Kept as a var so it can be cleared after one delivery; the scan happens once, after the
        // first step that opens the scanner.
        var code = System.getProperty("app.scan")?.takeIf { it.isNotBlank() }
        val uri = System.getProperty("app.uri")?.takeIf { it.isNotBlank() }
        // Explicit component in the app's package; a deep link switches the intent to VIEW with
        // the URI as its data.
        val intent = Intent(Intent.ACTION_MAIN).setClassName(BuildConfig::class.java.`package`!!.name, StartActivity::class.java.name)
        if (uri != null) intent.setAction(Intent.ACTION_VIEW).setData(Uri.parse(uri))
        val controller = Robolectric.buildActivity(StartActivity::class.java, intent).setup()
        idle()
        System.getProperty("app.click").orEmpty().split(",").filter { it.isNotBlank() }.forEach { step ->
            val name = step.substringBefore('=').trim()
            // getIdentifier returns 0 when no id has that name, which selects the text-based paths
            // below.
            val id = controller.get().resources.getIdentifier(name, "id", controller.get().packageName)
            // A step such as name=Cottage types; without =, the step taps.
            if ('=' in step) {
                println("== Type into $name: ${step.substringAfter('=')}")
                if (id != 0) controller.get().findViewById<android.widget.EditText>(id)!!.setText(step.substringAfter('='))
                else compose.onNode(hasSetTextAction()).performTextInput(step.substringAfter('='))
            } else {
                println("== Tap: $name")
                (if (id != 0) controller.get().findViewById(id) else clickable(controller.get().window.decorView, name))?.performClick()
                    ?: compose.onNodeWithText(name).performClick()
            }
            idle()
            // Runs after every step, so a login or other page opened by a tap is answered at once.
            browse(controller)
            // Behind the scanner's licence, which the camera stand-in refuses: once the scanner is
            // open, the code goes to the scanner view's own handling of a read code.
            val scannerView = controller.get().findViewById<de.mimerix.begaconnect.scandit.manager.QrCodeScannerView>(R.id.scannerView)
            // The code stays pending until the scanner is open and its handler set.
            if (code != null && scannerView?.onQrCodeScanned != null) {
                println("== Scan: $code")
                scannerView.onQrCodeScanned!!(code!!, scanner.ScanType.QR)
                code = null
                idle()
            }
        }
        show(controller)
    } } }

    /** Lets the app's work and its timers run (the clock moving on 5 s). */
    private fun idle() = repeat(50) { shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)); Thread.sleep(20) }

    private fun browse(controller: ActivityController<StartActivity>) {
        // Reading nextStartedActivity consumes it; null means the step started nothing.
        val started = shadowOf(controller.get()).nextStartedActivity ?: return
        println("== Started: ${started.action} ${started.data ?: started.component}")
        // Only pages on the local servers are fetched; other intents, such as a store link, are
        // only printed.
        val url = started.data?.toString()?.takeIf { it.startsWith("http://127.0.0.1") } ?: return
        val location = (URL(url).openConnection() as HttpURLConnection).run {
            instanceFollowRedirects = false
            getHeaderField("Location").also { disconnect() }
        } ?: return
        // Only the part before # is printed; the whole location still goes to the app.
        println("== Redirected to the app: ${location.substringBefore('#')}")
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse(location)))
        idle()
    }

    private fun show(controller: ActivityController<StartActivity>) {
        val root = controller.get().window.decorView
        println("== Screen: ${controller.get().javaClass.simpleName}")
        printTexts(root)
        // Exactly 360 by 640 px, which matches the w360dp-h640dp-mdpi qualifiers, since one dp is
        // one px at mdpi.
        root.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 360, 640)
        val bitmap = Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        root.draw(canvas)
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView?.let { dialog ->
            println("== Dialog shown (drawn over the screen)")
            // The dialog gets at most 320 by 600 and is centred by shifting the canvas by half the
            // spare space. A 300 by 200 dialog, for example, moves by 30 and 220.
            dialog.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.AT_MOST))
            dialog.layout(0, 0, dialog.measuredWidth, dialog.measuredHeight)
            canvas.translate((360f - dialog.measuredWidth) / 2, (640f - dialog.measuredHeight) / 2)
            dialog.draw(canvas)
        }
        val file = File("target/screenshot.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("== Screenshot: ${file.absolutePath}")
    }

    /** The clickable view that holds the text, for taps on list rows. */
    private fun clickable(view: View, text: String): View? = when {
        // Walks up from the matching text view to its first clickable ancestor, which is the row.
        // Children are searched depth-first in order, so the first match wins.
        view is TextView && view.text.toString() == text ->
            generateSequence(view as View) { it.parent as? View }.firstOrNull { it.isClickable }
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { clickable(view.getChildAt(it), text) }
        else -> null
    }

    private fun printTexts(view: View) {
        // A view that is not visible is skipped together with all of its children.
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) println("${view.javaClass.simpleName}: ${view.text}")
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
