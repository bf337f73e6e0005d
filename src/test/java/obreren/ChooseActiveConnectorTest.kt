package obreren

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import org.robolectric.shadows.ShadowDialog
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import de.mimerix.begaconnect.LoggedInStart
import de.mimerix.begaconnect.R
import de.mimerix.begaconnect.StartActivity
import android.os.Looper
import org.robolectric.Shadows.shadowOf
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.CloudServer
import standin.GatewayServer

@RunWith(RobolectricTestRunner::class)
class ChooseActiveConnectorTest : LoggedInStart() {

    @Test
    fun afterLoginTheUsersSystemsAreListedWithTheirState() {
        cloud.airSystems += CloudServer.AirSystem("office", "Office", connected = true).apply { users += me }
        cloud.airSystems += CloudServer.AirSystem("garden", "Garden", connected = false).apply { users += me }
        cloud.classicClusters += CloudServer.ClassicCluster("cluster-1", "gw-1", "SN100", "Hall")
        cloud.classicClusters += CloudServer.ClassicCluster("cluster-2", "gw-2", "SN200", "Cellar")

        val activity = GatewayServer().start().use { gateways ->
            gateways.onlineGateways += "SN100"
            start()
        }

        val host = activity.supportFragmentManager.findFragmentById(R.id.activity_start_fragment_host) as NavHostFragment
        assertEquals(R.id.choose_connector_fragment, host.navController.currentDestination?.id)
        val list = activity.findViewById<RecyclerView>(R.id.connectorList)
        list.measure(0, 0)
        list.layout(0, 0, 1000, 2000)
        val rows = (0 until list.childCount).map { list.getChildAt(it) }.map {
            it.findViewById<TextView>(R.id.knownSystemStateName).text.toString() to
                it.findViewById<TextView>(R.id.knownSystemStateMessage).text.toString()
        }
        assertEquals(
            listOf(
                "Cellar" to activity.getString(R.string.known_connector_not_available),
                "Garden" to activity.getString(R.string.known_connector_not_available),
                "Hall" to activity.getString(R.string.known_connector_available),
                "Office" to activity.getString(R.string.known_connector_available),
            ),
            rows,
        )
    }

    @Test
    fun selectingASystemOpensTheMainScreenAndALaterStartReconnectsIt() {
        cloud.classicClusters += CloudServer.ClassicCluster("cluster-1", "gw-1", "SN100", "Hall")

        GatewayServer().start().use { gateways ->
            gateways.onlineGateways += "SN100"
            val activity = start()
            activity.tapFirstSystem()
            assertEquals(R.id.main_fragment, activity.destination())

            assertEquals(R.id.main_fragment, start().destination())
        }
    }

    @Test
    fun anUnreachableSystemIsRemovedAfterConfirming() {
        cloud.classicClusters += CloudServer.ClassicCluster("cluster-1", "gw-1", "SN100", "Hall")
        cloud.airSystems += CloudServer.AirSystem("office", "Office", connected = true).apply { users += me }

        val activity = GatewayServer().start().use { start() }
        activity.tapFirstSystem()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(R.id.remove_system_fragment, activity.destination())
        assertEquals(activity.getString(R.string.remove_hint_title), activity.findViewById<TextView>(R.id.titleText).text)

        activity.findViewById<View>(R.id.removeButton).performClick()
        idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(listOf("office"), cloud.airSystems.map { it.id } + cloud.classicClusters.map { it.id })
        assertEquals(R.id.choose_connector_fragment, activity.destination())
    }

    private fun StartActivity.destination() =
        (supportFragmentManager.findFragmentById(R.id.activity_start_fragment_host) as NavHostFragment).navController.currentDestination?.id

    @Test
    fun withoutSystemsTheOnboardingWelcomeShows() {
        val activity = start()

        val host = activity.supportFragmentManager.findFragmentById(R.id.activity_start_fragment_host) as NavHostFragment
        assertEquals(R.id.welcome_to_onboarding_fragment, host.navController.currentDestination?.id)
    }
}
