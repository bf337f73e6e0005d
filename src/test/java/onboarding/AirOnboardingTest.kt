package onboarding

import android.widget.EditText
import android.widget.TextView
import android.view.View
import android.os.Looper
import androidx.navigation.fragment.NavHostFragment
import de.mimerix.begaconnect.LoggedInStart
import de.mimerix.begaconnect.R
import de.mimerix.begaconnect.StartActivity
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.TimeZone
import android.Manifest

@RunWith(RobolectricTestRunner::class)
class AirOnboardingTest : LoggedInStart() {

    private val StartActivity.destination
        get() = (supportFragmentManager.findFragmentById(R.id.activity_start_fragment_host) as NavHostFragment).navController.currentDestination?.id

    private fun StartActivity.tap(id: Int) {
        findViewById<View>(id).performClick()
        idle()
    }

    private fun StartActivity.type(id: Int, text: String) {
        findViewById<EditText>(id).setText(text)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        idle()
    }

    private fun scanAirCode(): StartActivity {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        cloud.connectors["89490200001234567890"] = "c2lnbmF0dXJl"
        val activity = start()
        if (cloud.airSystems.isNotEmpty()) {
            // With systems of their own, the user adds one from the settings, which open the welcome by its link.
            (activity.supportFragmentManager.findFragmentById(R.id.activity_start_fragment_host) as NavHostFragment).navController
                .navigate(android.net.Uri.parse("bega-connect://de.mimerix.begaconnect/welcome_to_onboarding_fragment"))
            idle()
        }
        activity.tap(R.id.secondaryButton)
        activity.tap(R.id.actionButton)
        activity.scan("89490200001234567890;c2lnbmF0dXJl")
        repeat(10) { idle() }
        return activity
    }

    @Test
    fun aClaimedConnectorIsNamedAndItsNewSystemNamedThenTheSystemOpens() {
        val activity = scanAirCode()
        activity.tap(R.id.transactionActionButton)
        assertEquals(R.id.rename_connector_fragment, activity.destination)

        activity.type(R.id.inputField, "Hall connector")
        activity.tap(R.id.submitButton)
        repeat(5) { idle() }
        assertEquals(R.id.rename_system_fragment, activity.destination)
        activity.type(R.id.editInputField, "Hall")
        activity.tap(R.id.editActionButton)
        repeat(10) { idle() }

        val system = cloud.airSystems.single()
        assertEquals(listOf("Hall", "Hall connector", TimeZone.getDefault().id), listOf(system.name, system.connectorName, system.timezone))
        assertEquals(R.id.main_fragment, activity.destination)
    }

    @Test
    fun aClaimedConnectorJoinsOneOfTheUsersSystemsWhichThenOpens() {
        cloud.airSystems += standin.CloudServer.AirSystem("office", "Office", connected = true).apply { users += me }
        val activity = scanAirCode()
        activity.tap(R.id.transactionActionButton)
        activity.type(R.id.inputField, "Hall connector")
        activity.tap(R.id.submitButton)
        repeat(5) { idle() }

        activity.tap(R.id.renameOrJoinJoin)
        val list = activity.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.joinSystemList)
        list.measure(0, 0)
        list.layout(0, 0, 1000, 2000)
        assertEquals("Office", (list.getChildAt(0) as TextView).text.toString())
        list.getChildAt(0).performClick()
        repeat(10) { idle() }

        assertEquals(listOf("office"), cloud.airSystems.map { it.id })
        assertEquals(R.id.main_fragment, activity.destination)
    }

    @Test
    fun aConnectorClaimedAlreadyMustBeReclaimedByItsOwner() {
        cloud.claimedConnectors["89490200001234567890"] = "system-9"
        val activity = scanAirCode()

        assertEquals(R.id.connection_failed_fragment, activity.destination)
        assertEquals(activity.getString(R.string.reclaimZalveRenTitle), activity.findViewById<TextView>(R.id.screenTitleText).text.toString())
    }
}
