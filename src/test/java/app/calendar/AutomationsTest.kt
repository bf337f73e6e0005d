package app.calendar

import android.view.View
import android.widget.TextView
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.recyclerview.widget.RecyclerView
import de.mimerix.begaconnect.ClassicSystemStart
import de.mimerix.begaconnect.R
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.CloudServer
import standin.GatewayServer.Automation
import standin.GatewayServer.Light

/** The automations tab of a classic system. */
@RunWith(RobolectricTestRunner::class)
class AutomationsTest : ClassicSystemStart(listOf(Light("1", "Desk", on = true))) {

    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun theAutomationsAreListedWithTheirTriggerAndDays() {
        gateway.automations["SN100"] = CopyOnWriteArrayList(listOf(
            Automation("1", "Wake up", 6, 30, weekdays = listOf("mon", "tue", "wed", "thu", "fri", "sat", "sun")),
            Automation("2", "Dusk", 0, 0, trigger = "sunset", weekdays = listOf("sat")),
        ))
        val activity = openTab(R.id.fragment_automations)

        val list = activity.findViewById<RecyclerView>(R.id.automationsContent).apply { measure(0, 0); layout(0, 0, 1000, 2000) }
        val rows = (0 until list.childCount).map { list.getChildAt(it) }.map { row ->
            listOf(R.id.status_text, R.id.weekdays).map { row.findViewById<TextView>(it).text.toString() }
        }
        assertEquals(listOf(listOf("Wake up", "Every day"), listOf("Dusk", "Sat")), rows)
        assertEquals("At sunset", list.getChildAt(1).findViewById<TextView>(R.id.second_text).text.toString())
    }

    @Test
    fun anAirSystemsAutomationsShowTheirDays() {
        cloud.classicClusters.clear()
        cloud.airSystems += CloudServer.AirSystem("office", "Office", connected = true).apply {
            automations += CloudServer.AirAutomation("a1", "Weekend", "09:00", listOf(6, 7))
        }
        val activity = openTab(R.id.fragment_automations)

        val row = activity.findViewById<RecyclerView>(R.id.automationsContent).apply { measure(0, 0); layout(0, 0, 1000, 2000) }.getChildAt(0)
        assertEquals("Weekend", row.findViewById<TextView>(R.id.status_text).text.toString())
        assertEquals("Sun, Sat", row.findViewById<TextView>(R.id.weekdays).text.toString()) // the week starts on Sunday here
    }

    @Test
    fun withoutScenesANewAutomationAsksForASceneFirst() {
        val activity = openTab(R.id.fragment_automations)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.emptyStateText).visibility)

        activity.findViewById<View>(R.id.addButton).performClick()
        idle()

        compose.onNodeWithText(activity.getString(R.string.hint_scene_description)).assertExists()
    }
}
