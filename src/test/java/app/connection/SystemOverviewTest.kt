/*
 * Checks a system's overview: the light rows and their on or off state, switching one light or all
 * of them, and changes that arrive without a tap. It also covers the grid or list style, the add
 * menu, and renaming or removing a light. Classic tests use three gateway lights, Desk on and Hall
 * and Window off; Air tests clear the classic clusters and add a cloud Air system with gears.
 * rows() gives each row's name, its state text and the view that switches it, and idle() follows
 * every action before anything is read.
 */
package app.connection

import android.view.View
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performClick
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import de.mimerix.begaconnect.ClassicSystemStart
import de.mimerix.begaconnect.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.CloudServer
import standin.GatewayServer.Light

/** The overview of a classic system with three lights on the gateway stand-in. */
@RunWith(RobolectricTestRunner::class)
class SystemOverviewTest : ClassicSystemStart(listOf(Light("1", "Desk", on = true), Light("2", "Hall", on = false), Light("3", "Window", on = false))) {

    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun theOverviewShowsTheLightsAndSwitchesOneAndAll() {
        val activity = openSystem()
        // Rows keep the gateway's order and show On or Off from each light's state.
        assertEquals(listOf("Desk" to "On", "Hall" to "Off", "Window" to "Off"), activity.rows().map { it.first to it.second })
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.fragment_main_bottom_navigation).visibility)

        activity.rows().first { it.first == "Hall" }.third.performClick()
        idle()
        assertEquals(true, lights.first { it.name == "Hall" }.on)
        assertEquals("On", activity.rows().first { it.first == "Hall" }.second) // told by the gateway's socket

        // The Off button switches every light off at once.
        compose.onNodeWithText(activity.getString(R.string.off)).performClick()
        idle()
        assertEquals(listOf(false, false, false), lights.map { it.on })
    }

    @Test
    fun aLightSwitchedElsewhereShowsItsNewStateByItself() {
        val activity = openSystem()

        // A switch made directly on the gateway, not through the app, still updates the row.
        gateway.switchLight("SN100", "1", on = false)
        idle()

        assertEquals("Off", activity.rows().first { it.first == "Desk" }.second)
    }

    @Test
    fun anAirSystemShowsItsLightsAndTheirChangesByItself() {
        cloud.classicClusters.clear()
        cloud.airSystems += CloudServer.AirSystem("office", "Office", connected = true).apply {
            users += me
            // A gear at level 254 shows On, and one at 0 shows Off.
            gears += CloudServer.Gear("g1", "Desk", level = 254)
            gears += CloudServer.Gear("g2", "Hall", level = 0)
        }
        val activity = openSystem()
        assertEquals(listOf("Desk" to "On", "Hall" to "Off"), activity.rows().map { it.first to it.second })

        // Tapping Hall's switch sets its level to 254, full on.
        activity.rows().first { it.first == "Hall" }.third.performClick()
        idle()
        assertEquals(254, cloud.airSystems.single().gears.first { it.name == "Hall" }.level)
        // A level change on the cloud reaches the open overview by itself and turns Desk off.
        cloud.setGearLevel("office", "g1", 0)
        idle()

        assertEquals(listOf("Desk" to "Off", "Hall" to "On"), activity.rows().map { it.first to it.second })
    }

    @Test
    fun theChosenDisplayStyleSurvivesARestart() {
        val activity = openSystem()
        // The overview starts as a grid of two columns.
        assertEquals(2, activity.recycler().spanCount())

        // The toggle is the third clickable Compose node, so adding clickable nodes before it
        // moves this index.
        compose.onAllNodes(hasClickAction())[2].performClick() // the grid/list toggle
        idle()
        assertEquals(1, activity.recycler().spanCount())
        // A freshly started activity still shows one column, so the choice is kept across starts.
        assertEquals(1, start().recycler().spanCount())
    }

    @Test
    fun theAddMenuNamesASceneUpToTheLimitAndAsksForASceneBeforeAnAutomation() {
        // A scene limit of 0 makes any new scene exceed it.
        gateway.sceneLimit = 0
        val activity = openSystem()

        activity.findViewById<View>(R.id.fab_expand).performClick()
        activity.findViewById<View>(R.id.fab_add_scene).performClick()
        idle()
        compose.enterName("Evening")
        // Naming the scene brings up the limit error instead of creating the scene.
        compose.onNodeWithText(activity.getString(R.string.assign_devices_error_max_scenes_reached)).assertExists()

        compose.onNodeWithText(activity.getString(R.string.defaultCancel)).performClick()
        activity.findViewById<View>(R.id.fab_add_automation).performClick()
        idle()
        // With no scene yet, the automation button shows the scene hint.
        compose.onNodeWithText(activity.getString(R.string.hint_scene_description)).assertExists()

        // The limit is raised before the hint's button is tapped, so this time the scene is
        // created.
        gateway.sceneLimit = 16
        compose.onNodeWithText(activity.getString(R.string.button_dismiss)).performClick() // the hint's "create a scene"
        idle()
        compose.enterName("Evening")
        assertEquals("Evening", activity.findViewById<android.widget.TextView>(R.id.nameEditText).text.toString()) // the new scene's details

        // Back returns to the overview; with a scene now present, adding an automation opens its
        // details.
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        activity.findViewById<View>(R.id.fab_expand).performClick()
        activity.findViewById<View>(R.id.fab_add_automation).performClick()
        idle()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.primary_button).visibility) // a new automation's details, to save
    }

    @Test
    fun aLightIsRenamedInItsDetails() {
        val activity = openSystem()
        activity.openSettings("Hall")
        compose.onNodeWithText(activity.getString(R.string.device_details_title)).assertExists()

        // The details' only text field takes the new name, and the save icon, found by its content
        // description, sends it.
        compose.onNode(hasSetTextAction()).performTextReplacement("Hallway")
        compose.onNodeWithContentDescription(activity.getString(R.string.save)).performClick()
        idle()

        // The gateway keeps the order, with Hall's entry renamed in place.
        assertEquals(listOf("Desk", "Hallway", "Window"), lights.map { it.name })
        assertEquals(listOf("Desk", "Hallway", "Window"), activity.rows().map { it.first })
    }

    @Test
    fun anAirLightIsRenamedInItsDetails() {
        cloud.classicClusters.clear()
        cloud.airSystems += CloudServer.AirSystem("office", "Office", connected = true).apply {
            users += me
            gears += CloudServer.Gear("g1", "Desk", level = 0)
        }
        val activity = openSystem()
        activity.openSettings("Desk")

        compose.onNode(hasSetTextAction()).performTextReplacement("Reading")
        compose.onNodeWithContentDescription(activity.getString(R.string.save)).performClick()
        idle()

        // For an Air light, the new name lands on the cloud gear.
        assertEquals("Reading", cloud.airSystems.single().gears.single().name)
        assertEquals(listOf("Reading"), activity.rows().map { it.first })
    }

    @Test
    fun aLightIsRemovedAfterConfirming() {
        val activity = openSystem()
        activity.openSettings("Window")

        // Removing needs a second tap on the confirmation before the gateway drops Window.
        compose.onNodeWithText(activity.getString(R.string.device_details_remove)).performClick()
        compose.onNodeWithText(activity.getString(R.string.device_details_remove_confirm)).performClick()
        idle()

        assertEquals(listOf("Desk", "Hall"), lights.map { it.name })
        assertEquals(listOf("Desk", "Hall"), activity.rows().map { it.first })
    }

    /**
     * The span count is the number of columns: 2 for the grid, 1 for the list.
     */
    private fun RecyclerView.spanCount() = (layoutManager as GridLayoutManager).spanCount
}
