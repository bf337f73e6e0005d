package app.settings

import android.view.View
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import de.mimerix.begaconnect.ClassicSystemStart
import de.mimerix.begaconnect.R
import de.mimerix.begaconnect.BuildConfig
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import standin.CloudServer
import standin.GatewayServer.Light

/** The settings tab of a classic system's main screen. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest : ClassicSystemStart(listOf(Light("1", "Desk", on = true))) {

    @Test
    fun theSettingsShowTheVersionsAndTheUsersSystems() {
        cloud.backendVersion = "4.2.0"
        val activity = openTab(R.id.nav_settings)

        assertEquals("Backend version: 4.2.0", activity.findViewById<TextView>(R.id.backendVersionText).text.toString())
        assertEquals("App version: Light Control ${BuildConfig.VERSION_NAME}", activity.findViewById<TextView>(R.id.appVersionText).text.toString())
        val systems = activity.findViewById<RecyclerView>(R.id.connectorList).apply { measure(0, 0); layout(0, 0, 1000, 2000) }
        assertEquals("Home", systems.getChildAt(0).findViewById<TextView>(R.id.knownSystemStateName).text.toString())
    }

    @Test
    fun addingASystemOpensTheOnboardingWelcome() {
        val activity = openTab(R.id.nav_settings)

        activity.findViewById<View>(R.id.welcomeButton).performClick()
        idle()

        val start = activity.supportFragmentManager.findFragmentById(R.id.activity_start_fragment_host) as NavHostFragment
        assertEquals(R.id.welcome_to_onboarding_fragment, start.navController.currentDestination?.id)
    }

    @Test
    fun losingAnAirSystemsEventsShowsTheConnectionLostDialog() {
        cloud.classicClusters.clear()
        cloud.airSystems += CloudServer.AirSystem("office", "Office", connected = true)
        val activity = openTab(R.id.nav_settings)

        cloud.stopEvents()
        repeat(10) { idle() } // the event source tries to reconnect before it gives up

        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(activity.getString(R.string.title), dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
    }

    @Test
    fun losingTheGatewaysEventsShowsTheConnectionLostDialog() {
        val activity = openTab(R.id.nav_settings)

        gateway.close()
        idle()

        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(activity.getString(R.string.title), dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
    }
}
