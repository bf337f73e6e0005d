/*
 * Drives the automations tab of a started activity whose gateway holds one lit light, Desk, and
 * checks both the rows it lists and what reaches the gateway or the cloud. Classic automations sit
 * in the gateway's per-system lists under SN100 and carry day names. Air automations sit on a
 * cloud Air system that lists me among its users and carry day numbers; those tests clear the
 * cloud's classic clusters first. Every tap is followed by idle() before anything is read, and
 * each RecyclerView is measured and laid out by hand so that it has rows to inspect.
 */
package app.calendar

import android.view.View
import android.widget.TextView
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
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
import standin.GatewayServer.Scene
import org.json.JSONObject
import de.mimerix.begaconnect.StartActivity
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.performTextInput

/** The automations tab of a classic system. */
@RunWith(RobolectricTestRunner::class)
class AutomationsTest : ClassicSystemStart(listOf(Light("1", "Desk", on = true))) {

    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun theAutomationsAreListedWithTheirTriggerAndDays() {
        // Seven day names collapse to "Every day", a lone "sat" shows as "Sat", and Dusk's sunset
        // trigger is what gives the second row its "At sunset" text.
        gateway.automations["SN100"] = CopyOnWriteArrayList(listOf(
            Automation("1", "Wake up", 6, 30, weekdays = listOf("mon", "tue", "wed", "thu", "fri", "sat", "sun")),
            Automation("2", "Dusk", 0, 0, trigger = "sunset", weekdays = listOf("sat")),
        ))
        val activity = openTab(R.id.fragment_automations)

        // A RecyclerView creates its row views only during layout, so the list gets a 1000 by 2000
        // box before its children are read; rows that do not fit in that box would not exist.
        val list = activity.findViewById<RecyclerView>(R.id.automationsContent).apply { measure(0, 0); layout(0, 0, 1000, 2000) }
        val rows = (0 until list.childCount).map { list.getChildAt(it) }.map { row ->
            listOf(R.id.status_text, R.id.weekdays).map { row.findViewById<TextView>(it).text.toString() }
        }
        // Rows keep the gateway's order, Wake up first and then Dusk.
        assertEquals(listOf(listOf("Wake up", "Every day"), listOf("Dusk", "Sat")), rows)
        assertEquals("At sunset", list.getChildAt(1).findViewById<TextView>(R.id.second_text).text.toString())
    }

    @Test
    fun anAirSystemsAutomationsShowTheirDaysAndTheirRolloutAsItHappens() {
        cloud.classicClusters.clear()
        cloud.airSystems += CloudServer.AirSystem("office", "Office", connected = true).apply {
            users += me
            // Air days count Monday as 1, which is why the Tuesday button later yields 2; here
            // days 6 and 7 are Saturday and Sunday.
            automations += CloudServer.AirAutomation("a1", "Weekend", "09:00", listOf(6, 7))
        }
        val activity = openTab(R.id.fragment_automations)

        val row = activity.findViewById<RecyclerView>(R.id.automationsContent).apply { measure(0, 0); layout(0, 0, 1000, 2000) }.getChildAt(0)
        assertEquals("Weekend", row.findViewById<TextView>(R.id.status_text).text.toString())
        // With Sunday first, day 7 is listed before day 6.
        assertEquals("Sun, Sat", row.findViewById<TextView>(R.id.weekdays).text.toString()) // the week starts on Sunday here

        // A pending state set on the cloud reaches the open list without a reload: PENDING puts
        // the updating status into the row's second text, and IDLE takes it away.
        cloud.setAutomationPendingState("office", "a1", "PENDING")
        idle()
        assertEquals(activity.getString(R.string.statusUpdating), activity.automationRow().findViewById<TextView>(R.id.second_text).text.toString())
        cloud.setAutomationPendingState("office", "a1", "IDLE")
        idle()
        // Only the absence of the updating text is checked; the test pins no particular text for
        // the idle row.
        assertEquals(false, activity.getString(R.string.statusUpdating) == activity.automationRow().findViewById<TextView>(R.id.second_text).text.toString())
    }

    /**
     * Lays the list out again and returns its first row on every call, so a check after idle()
     * reads the row as it is drawn then, not a view held from before.
     */
    private fun StartActivity.automationRow() =
        findViewById<RecyclerView>(R.id.automationsContent).apply { measure(0, 0); layout(0, 0, 1000, 2000) }.getChildAt(0)

    /** Taps the row of the details' list [list] that shows [text]. */
    private fun StartActivity.tapChoice(list: Int, text: String) {
        // Matches rows by exact title; first throws NoSuchElementException when no laid-out row
        // shows the text, which fails the test.
        val rows = findViewById<RecyclerView>(list).apply { measure(0, 0); layout(0, 0, 1000, 2000) }
        (0 until rows.childCount).map { rows.getChildAt(it) }.first { it.findViewById<TextView>(R.id.title).text == text }.performClick()
        idle()
    }

    @Test
    fun anAutomationIsCreatedWithASunsetTriggerTwoWeekdaysAndAScene() {
        // Evening, with id 1, is the scene the new automation later points to as scene_1.
        gateway.scenes["SN100"] = CopyOnWriteArrayList(listOf(Scene("1", "Evening")))
        // With a stored geolocation, the sunset choice shows its address, Market 1, in the detail
        // text.
        gateway.geolocations["SN100"] = JSONObject(mapOf("latitude" to 51.45, "longitude" to 7.74, "address" to "Market 1"))
        val activity = openTab(R.id.fragment_automations)
        activity.findViewById<View>(R.id.addButton).performClick()
        idle()

        // onNode needs exactly one match, so the name field must be the only Compose node that
        // takes text input.
        compose.onNode(hasSetTextAction()).performTextInput("Dusk")
        activity.tapChoice(R.id.schedule_list, activity.getString(R.string.sunset))
        assertEquals("Market 1", activity.findViewById<TextView>(R.id.detail_text).text.toString())
        activity.findViewById<View>(R.id.dayButton1).performClick() // Monday: the week starts on Sunday here
        activity.findViewById<View>(R.id.dayButton5).performClick() // Friday
        activity.tapChoice(R.id.item_list, "Evening")
        // The primary button saves the new automation to the gateway.
        activity.findViewById<View>(R.id.primary_button).performClick()
        idle()

        // A sun-triggered automation is stored with 12 and 0 as its hour and minute. Its days are
        // kept in Monday-first order, mon then fri, and scene id 1 is written as scene_1.
        assertEquals(listOf(Automation("1", "Dusk", 12, 0, "sunset", listOf("mon", "fri"), "scene_1")), gateway.automations["SN100"])
        val row = activity.findViewById<RecyclerView>(R.id.automationsContent).apply { measure(0, 0); layout(0, 0, 1000, 2000) }.getChildAt(0)
        // The new row shows the name, the two short day names and the sun trigger.
        assertEquals(listOf("Dusk", "Mon, Fri", "At sunset"), listOf(R.id.status_text, R.id.weekdays, R.id.second_text).map { row.findViewById<TextView>(it).text.toString() })
    }

    @Test
    fun anAutomationIsEditedTestedAndDeletedAfterConfirming() {
        // Evening puts light 1 at level 20, which the test button's recall later shows on Desk.
        gateway.scenes["SN100"] = CopyOnWriteArrayList(listOf(Scene("1", "Evening", mutableMapOf("1" to 20))))
        gateway.automations["SN100"] = CopyOnWriteArrayList(listOf(Automation("1", "Wake up", 6, 30, "time", listOf("mon"), "scene_1")))
        val activity = openTab(R.id.fragment_automations)
        // Tapping a row opens that automation's details rather than running it.
        activity.findViewById<RecyclerView>(R.id.automationsContent).apply { measure(0, 0); layout(0, 0, 1000, 2000) }.getChildAt(0).performClick()
        idle()

        activity.findViewById<View>(R.id.dayButton0).performClick() // Sunday too
        activity.findViewById<View>(R.id.primary_button).performClick()
        idle()
        // Sunday is stored after mon, so the saved order stays Monday-first even though the
        // buttons start on Sunday.
        assertEquals(listOf("mon", "sun"), gateway.automations["SN100"]!!.single().weekdays)

        activity.findViewById<RecyclerView>(R.id.automationsContent).apply { measure(0, 0); layout(0, 0, 1000, 2000) }.getChildAt(0).performClick()
        idle()
        activity.findViewById<View>(R.id.secondary_button).performClick() // test: recalls its scene
        idle()
        // The recall reaches the gateway's light, whose level becomes Evening's 20.
        assertEquals(20, lights.single().level)

        // Deleting needs a second tap on the Compose confirmation's delete button before the
        // gateway's list empties.
        activity.findViewById<View>(R.id.delete_button).performClick()
        idle()
        compose.onNodeWithText(activity.getString(R.string.deleteButton)).performClick()
        idle()
        assertEquals(emptyList<Automation>(), gateway.automations["SN100"])
        // With no automations left, the empty-state text shows.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.emptyStateText).visibility)
    }

    @Test
    fun theGeolocationScreenSavesTheSystemsPosition() {
        gateway.scenes["SN100"] = CopyOnWriteArrayList(listOf(Scene("1", "Evening")))
        val activity = openTab(R.id.fragment_automations)
        activity.findViewById<View>(R.id.addButton).performClick()
        idle()
        activity.tapChoice(R.id.schedule_list, activity.getString(R.string.sunrise))
        // Without a stored geolocation, the sunrise choice shows the fallback name instead of an
        // address.
        assertEquals(activity.getString(R.string.nameFallback), activity.findViewById<TextView>(R.id.detail_text).text.toString())

        activity.findViewById<View>(R.id.close_button).performClick() // the location's button
        idle()
        // saveLocation stores the position on the location screen that the button opened.
        activity.saveLocation()

        // The gateway holds the position as a JSON object whose string form must match exactly,
        // key order included; the detail text then switches to the address.
        assertEquals("""{"latitude":51.45,"longitude":7.74,"address":"Market 1"}""", gateway.geolocations["SN100"].toString())
        assertEquals("Market 1", activity.findViewById<TextView>(R.id.detail_text).text.toString())
    }

    @Test
    fun anAutomationWhoseRolloutFailedIsRolledOutAgain() {
        cloud.classicClusters.clear()
        cloud.airSystems += CloudServer.AirSystem("office", "Office", connected = true).apply {
            users += me
            // failedConnectors names the connector that did not take the automation, and the
            // details show it inside the rollout-failed message.
            automations += CloudServer.AirAutomation("a1", "Weekend", "09:00", listOf(6, 7), failedConnectors = listOf("Hall connector"))
        }
        val activity = openTab(R.id.fragment_automations)
        activity.findViewById<RecyclerView>(R.id.automationsContent).apply { measure(0, 0); layout(0, 0, 1000, 2000) }.getChildAt(0).performClick()
        idle()

        compose.onNodeWithText(activity.getString(R.string.rolloutFailedMessage, "Hall connector")).assertExists()
        // The retry button clears the failed list on the cloud.
        compose.onNodeWithText(activity.getString(R.string.rolloutFailedButton)).performClick()
        idle()

        assertEquals(emptyList<String>(), cloud.airSystems.single().automations.single().failedConnectors)
    }

    @Test
    fun anAirSystemsNewAutomationIsSavedListedAndDeleted() {
        cloud.classicClusters.clear()
        val office = CloudServer.AirSystem("office", "Office", connected = true).apply {
            users += me
            scenes += CloudServer.AirScene("s1", "Dinner", mapOf())
            // The location is stored as a JSON string; without one, a sun choice shows the
            // fallback name, as the geolocation test shows.
            location = """{"latitude":53.55,"longitude":9.99,"address":"Harbour 5"}"""
        }
        cloud.airSystems += office
        val activity = openTab(R.id.fragment_automations)
        activity.findViewById<View>(R.id.addButton).performClick()
        idle()
        compose.onNode(hasSetTextAction()).performTextInput("Wake")
        activity.tapChoice(R.id.schedule_list, activity.getString(R.string.sunrise))
        // The day buttons count Sunday as 0, so button 2 is Tuesday.
        activity.findViewById<View>(R.id.dayButton2).performClick() // Tuesday
        activity.tapChoice(R.id.item_list, "Dinner")
        activity.findViewById<View>(R.id.primary_button).performClick()
        idle()

        // The Air automation keeps sunrise as a Sun value of SUNRISE, 0.0 and UPPER_LIMB, Tuesday
        // as day 2, and the scene by its cloud id s1.
        assertEquals(listOf(listOf("Wake", CloudServer.AirAutomation.Sun("SUNRISE", 0.0, "UPPER_LIMB"), listOf(2), "s1")),
            office.automations.map { listOf(it.name, it.sun, it.weekdays, it.sceneId) })
        assertEquals(listOf("Wake", "Tue", "At sunrise"),
            listOf(R.id.status_text, R.id.weekdays, R.id.second_text).map { activity.automationRow().findViewById<TextView>(it).text.toString() })

        activity.automationRow().performClick()
        idle()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.footer_container).visibility) // the sun's settings, not a time
        activity.findViewById<View>(R.id.delete_button).performClick()
        idle()
        compose.onNodeWithText(activity.getString(R.string.deleteButton)).performClick()
        idle()
        // Deleting after the confirmation removes the automation from the cloud system's own list.
        assertEquals(emptyList<CloudServer.AirAutomation>(), office.automations)
    }

    @Test
    fun withoutScenesANewAutomationAsksForASceneFirst() {
        val activity = openTab(R.id.fragment_automations)
        // With no automations at all, the empty state shows before anything is tapped.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.emptyStateText).visibility)

        activity.findViewById<View>(R.id.addButton).performClick()
        idle()

        // Adding without any scene shows the scene hint instead of the automation details.
        compose.onNodeWithText(activity.getString(R.string.hint_scene_description)).assertExists()
    }
}
