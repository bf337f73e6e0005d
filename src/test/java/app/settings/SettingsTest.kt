/*
 * Exercises the settings tab of a classic system's main screen, set up with one light named Desk.
 * Each test prepares the cloud or gateway servers from the base class first, and only then opens
 * the tab with openTab. It then drives plain views, Compose nodes or Robolectric's latest dialog,
 * and checks both the screen and what the servers recorded. Every click is followed by idle() so
 * that navigation and network work finish before anything is asserted. Leaving, removing and
 * logging out all end with StartActivity being started again.
 */
package app.settings

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import de.mimerix.begaconnect.ClassicSystemStart
import de.mimerix.begaconnect.R
import de.mimerix.begaconnect.BuildConfig
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import de.mimerix.begaconnect.StartActivity
import org.robolectric.Shadows.shadowOf
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import standin.CloudServer
import standin.GatewayServer.Light

/** The settings tab of a classic system's main screen. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest : ClassicSystemStart(listOf(Light("1", "Desk", on = true))) {

    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun theSettingsShowTheVersionsAndTheUsersSystems() {
        // Set before the tab opens, so the version shown is the one the screen fetched on opening.
        cloud.backendVersion = "4.2.0"
        val activity = openTab(R.id.nav_settings)

        assertEquals("Backend version: 4.2.0", activity.findViewById<TextView>(R.id.backendVersionText).text.toString())
        assertEquals("App version: Light Control ${BuildConfig.VERSION_NAME}", activity.findViewById<TextView>(R.id.appVersionText).text.toString())
        // A RecyclerView creates no rows until it is measured and laid out, and Robolectric does
        // neither here. Without this, getChildAt(0) would return null. The 1000 by 2000 bounds
        // leave room for the first row.
        val systems = activity.findViewById<RecyclerView>(R.id.connectorList).apply { measure(0, 0); layout(0, 0, 1000, 2000) }
        // The user's only system is listed by its name, Home.
        assertEquals("Home", systems.getChildAt(0).findViewById<TextView>(R.id.knownSystemStateName).text.toString())
    }

    /** Opens the settings and there the details of the connected system. */
    private fun openSystemDetails() = openTab(R.id.nav_settings).also {
        // Tapping the first row opens the details of that one system. The idle lets the navigation
        // finish before callers look up the detail views.
        it.findViewById<RecyclerView>(R.id.connectorList).apply { measure(0, 0); layout(0, 0, 1000, 2000) }.getChildAt(0).performClick()
        idle()
    }

    @Test
    fun theSystemIsRenamedInItsDetails() {
        val activity = openSystemDetails()
        assertEquals("Home", activity.findViewById<TextView>(R.id.systemDetailsName).text.toString())

        activity.findViewById<View>(R.id.systemDetailsEdit).performClick()
        idle()
        // hasSetTextAction matches the single editable field in the rename dialog. Replacement
        // clears the old name instead of appending to it.
        compose.onNode(hasSetTextAction()).performTextReplacement("Cottage")
        compose.onNodeWithText(activity.getString(R.string.defaultConfirm)).performClick()
        idle()

        // The new name reaches the gateway under the system's serial SN100, and the details show
        // it without being reopened.
        assertEquals("Cottage", gateway.systemNames["SN100"])
        assertEquals("Cottage", activity.findViewById<TextView>(R.id.systemDetailsName).text.toString())
    }

    @Test
    fun leavingTheSystemRemovesItInTheCloudAndStartsOver() {
        val activity = openSystemDetails()

        activity.findViewById<View>(R.id.systemDetailsLeave).performClick()
        idle()
        // Confirming the Compose dialog must remove the cluster in the cloud, start StartActivity
        // and finish this activity.
        compose.onNodeWithText(activity.getString(R.string.leave_system_positive_button)).performClick()
        idle()

        assertEquals(emptyList<CloudServer.ClassicCluster>(), cloud.classicClusters)
        assertEquals(StartActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        assertEquals(true, activity.isFinishing)
    }

    @Test
    fun theSystemIsRemovedFromItsDetailsAfterConfirming() {
        val activity = openSystemDetails()

        // Removing takes two confirmations: the details' remove button opens a view holding
        // removeButton, and that button raises a platform AlertDialog.
        activity.findViewById<View>(R.id.systemDetailsRemove).performClick()
        idle()
        activity.findViewById<View>(R.id.removeButton).performClick()
        idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()

        assertEquals(emptyList<CloudServer.ClassicCluster>(), cloud.classicClusters)
        assertEquals(StartActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className) // starts over
    }

    @Test
    fun logoutEndsTheSessionAndStartsOverAtLogin() {
        val activity = openTab(R.id.nav_settings)

        // On the settings tab, primaryButton is the logout.
        activity.findViewById<View>(R.id.primaryButton).performClick()
        idle()

        assertEquals(StartActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        // A freshly started StartActivity landing on login shows that the session itself ended,
        // not only the screen.
        assertEquals(R.id.login_fragment, start().let { (it.supportFragmentManager.findFragmentById(R.id.activity_start_fragment_host) as NavHostFragment).navController.currentDestination?.id })
    }

    @Test
    fun addingASystemOpensTheOnboardingWelcome() {
        val activity = openTab(R.id.nav_settings)

        activity.findViewById<View>(R.id.welcomeButton).performClick()
        idle()

        // The onboarding welcome is reached within this same activity's start navigation host, not
        // in a new activity.
        val start = activity.supportFragmentManager.findFragmentById(R.id.activity_start_fragment_host) as NavHostFragment
        assertEquals(R.id.welcome_to_onboarding_fragment, start.navController.currentDestination?.id)
    }

    @Test
    fun anAirSystemsLocationSetInItsDetailsIsKept() {
        // With the classic clusters gone, the Air system office, whose users include me, is the
        // only system, so openSystemDetails opens it.
        cloud.classicClusters.clear()
        val office = CloudServer.AirSystem("office", "Office", connected = true).apply { users += me }
        cloud.airSystems += office
        val activity = openSystemDetails()
        activity.findViewById<View>(R.id.systemDetailsLocation).performClick()
        idle()
        activity.saveLocation()

        // The stored location is compared as an exact JSON string, so field order and number
        // formatting both matter.
        assertEquals("""{"latitude":51.45,"longitude":7.74,"address":"Market 1"}""", office.location)
        activity.findViewById<View>(R.id.systemDetailsLocation).performClick()
        idle()
        // Reopening the location screen reads the address back from the cloud's stored value.
        assertEquals("Market 1", activity.findViewById<EditText>(R.id.geolocationAddress).text.toString())
    }

    @Test
    fun losingAnAirSystemsEventsShowsTheConnectionLostDialog() {
        cloud.classicClusters.clear()
        cloud.airSystems += CloudServer.AirSystem("office", "Office", connected = true).apply { users += me }
        val activity = openTab(R.id.nav_settings)

        // The cloud stops its event stream while the tab is open.
        cloud.stopEvents()
        repeat(10) { idle() } // the event source tries to reconnect before it gives up

        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(activity.getString(R.string.title), dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
    }

    @Test
    fun losingTheGatewaysEventsShowsTheConnectionLostDialog() {
        val activity = openTab(R.id.nav_settings)

        // Closing the gateway drops the app's socket to it.
        gateway.close()
        // The socket's loss is noticed on its own thread.
        repeat(60) {
            // Each round advances the main looper by one simulated second and then sleeps 250 ms
            // of real time. Rounds stop doing work once a dialog exists, so the wait is at most
            // about 15 s of real time.
            if (ShadowDialog.getLatestDialog() == null) {
                shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
                Thread.sleep(250)
            }
        }

        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The title is read through AppCompat's alertTitle id and is the same connection-lost
        // title as in the Air case.
        assertEquals(activity.getString(R.string.title), dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
    }
}
