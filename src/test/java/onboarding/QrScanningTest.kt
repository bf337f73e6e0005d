/*
 * Checks QR scanning in onboarding: the way from the welcome screen through the scan preparation
 * to the scanner, the error for an unreadable code, an Air connector code being claimed in cloud,
 * and QrParser's reading of raw texts. UI tests drive StartActivity under Robolectric with taps
 * that idle afterwards, and assert the navigation destination after each step. The parser test
 * needs no activity and compares parse results directly.
 */
package onboarding

import android.Manifest
import android.view.View
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.tabs.TabLayout
import de.mimerix.begaconnect.LoggedInStart
import de.mimerix.begaconnect.R
import de.mimerix.begaconnect.StartActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import qr.QrParseResult
import qr.QrParser

@RunWith(RobolectricTestRunner::class)
class QrScanningTest : LoggedInStart() {

    /**
     * The current destination's id, or null while the controller has none.
     */
    private fun StartActivity.destination() =
        (supportFragmentManager.findFragmentById(R.id.activity_start_fragment_host) as NavHostFragment).navController.currentDestination?.id

    private fun StartActivity.tap(id: Int) {
        findViewById<View>(id).performClick()
        idle()
    }

    /** From the start with no systems: the welcome screen, then the prepare screen, then the scanner. */
    private fun openScanner(): StartActivity {
        // Granted before start so no permission request interrupts the way to the scanner.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val activity = start()
        assertEquals(R.id.welcome_to_onboarding_fragment, activity.destination())
        activity.tap(R.id.secondaryButton)
        assertEquals(R.id.prepare_qr_scanning_fragment, activity.destination())
        activity.tap(R.id.actionButton)
        assertEquals(R.id.qr_scanning_fragment, activity.destination())
        return activity
    }

    @Test
    fun welcomeLeadsToTheScanPreparationAndClosingItEndsTheEmptyStart() {
        val activity = start()
        activity.tap(R.id.secondaryButton)
        // Selecting the second tab (index 1) must switch the label to its text; getTabAt gives
        // null past the last tab.
        activity.findViewById<TabLayout>(R.id.detailTabLayout).run { selectTab(getTabAt(1)) }
        assertEquals(activity.getString(R.string.prepareQrScanningSecondTab), activity.findViewById<TextView>(R.id.detailLabelView).text)
        // The detail icon closes the preparation and returns to the welcome screen.
        activity.tap(R.id.detailIconView)
        assertEquals(R.id.welcome_to_onboarding_fragment, activity.destination())

        // Closed without a system, the onboarding that the empty start opened ends the app.
        activity.tap(R.id.imageView)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun anUnreadableCodeShowsTheError() {
        val activity = openScanner()

        // A plain URL matches none of the accepted forms, so the scanner must stay open and show
        // the error.
        activity.scan("https://example.org")
        idle()

        assertEquals(R.id.qr_scanning_fragment, activity.destination())
        // Looked up by Material's id in the whole window, since the snackbar is attached outside
        // the fragment's views.
        val snackbar = activity.window.decorView.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)
        assertEquals(activity.getString(R.string.qrScanningError), snackbar.text.toString())
    }

    @Test
    fun anAirCodeClaimsTheConnectorInTheCloudAndShowsItsState() {
        // Registers this ICCID with this signature so the claim triggered by the scan can succeed.
        cloud.connectors["89490200001234567890"] = "c2lnbmF0dXJl"
        val activity = openScanner()

        // ICCID, a semicolon, then the signature, both matching the entry registered above.
        activity.scan("89490200001234567890;c2lnbmF0dXJl")
        // Idled ten times so work that posts further work has run before the assertions.
        repeat(10) { idle() }

        assertEquals(R.id.zalveren_state_fragment, activity.destination())
        // The only claimed connector must belong to system-1.
        assertEquals(listOf("system-1"), cloud.claimedConnectors.values.toList())
        assertEquals("${activity.getString(R.string.gears_count)}: 0", activity.findViewById<TextView>(R.id.transactionSubtitleText).text.toString())
    }

    @Test
    fun codesAreReadAsGatewayAccessOrConnectorSim() {
        val parser = QrParser()
        // Escaped characters are unescaped: "\;" and "\:" give the SSID Gateway;1 and password
        // pass:word, returned as QrParseResult.Failure holding both.
        assertEquals(QrParseResult.Failure("Gateway;1", "pass:word"), parser.parse("WIFI:S:Gateway\\;1;T:WPA;P:pass\\:word;;"))
        // Leading space and trailing newline are trimmed; a 19-digit number beginning 89 passes as
        // an ICCID, while the 19-digit one below beginning 12 does not.
        assertEquals(QrParseResult.Success("8949020000123456789", "sig"), parser.parse(" 8949020000123456789;sig\n"))
        // Each input must give Unreadable; the input is the assertion message, so a failure names
        // its case.
        listOf(
            "WIFI:S:Gateway;T:WPA;;", // no password
            "WIFI:T:WPA;P:secret;;", // no SSID
            "1234567890123456789;sig", // not an ICCID
            "89490200001234567890;", // no signature
            "hello",
        ).forEach { assertEquals(it, QrParseResult.Unreadable, parser.parse(it)) }
    }
}
