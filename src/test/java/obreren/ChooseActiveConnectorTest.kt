package obreren

import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import de.mimerix.begaconnect.LoggedInStart
import de.mimerix.begaconnect.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.CloudServer

@RunWith(RobolectricTestRunner::class)
class ChooseActiveConnectorTest : LoggedInStart() {

    @Test
    fun afterLoginTheUsersSystemsAreListedWithTheirState() {
        cloud.airSystems += CloudServer.AirSystem("office", "Office", connected = true)
        cloud.airSystems += CloudServer.AirSystem("garden", "Garden", connected = false)

        val activity = start()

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
                "Garden" to activity.getString(R.string.known_connector_not_available),
                "Office" to activity.getString(R.string.known_connector_available),
            ),
            rows,
        )
    }

    @Test
    fun withoutSystemsTheOnboardingWelcomeShows() {
        val activity = start()

        val host = activity.supportFragmentManager.findFragmentById(R.id.activity_start_fragment_host) as NavHostFragment
        assertEquals(R.id.welcome_to_onboarding_fragment, host.navController.currentDestination?.id)
    }
}
