/*
 * Drives the scenes tab for a classic system with Desk off and Hall on, and for an Air system in
 * the cloud. It checks what the gateway or the cloud keeps after scenes are created, filled with
 * lights, renamed, recalled, tested and deleted. Scene details list every light with a tick for
 * whether it belongs to the scene. The helpers lay out that list and the scenes list by hand,
 * because a RecyclerView has no rows until it is measured and laid out. Gateway scenes sit under
 * SN100 with their lights' levels keyed by light id.
 */
package app.scenes

import android.view.View
import android.widget.TextView
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import de.mimerix.begaconnect.ClassicSystemStart
import de.mimerix.begaconnect.R
import de.mimerix.begaconnect.StartActivity
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import org.junit.Assert.assertEquals
import org.robolectric.shadows.ShadowDialog
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.CloudServer
import standin.GatewayServer.Light
import standin.GatewayServer.Scene

/** The scenes tab of a classic system. */
@RunWith(RobolectricTestRunner::class)
class ScenesTest : ClassicSystemStart(listOf(Light("1", "Desk", on = false), Light("2", "Hall", on = true))) {

    @get:Rule
    val compose = createEmptyComposeRule()

    /** The lights of the open scene details: name and whether each is ticked into the scene. */
    private fun StartActivity.sceneLights() = findViewById<RecyclerView>(R.id.devicesList).apply { measure(0, 0); layout(0, 0, 1000, 2000) }
        .let { list -> (0 until list.childCount).map { list.getChildAt(it) } }
        .map { it.findViewById<TextView>(R.id.availableDeviceName).text.toString() to (it.findViewById<View>(R.id.availableDeviceCheck).visibility == View.VISIBLE) }

    /** Taps the light's row of the open scene details, or its [button] there. */
    private fun StartActivity.tapSceneLight(name: String, button: Int? = null) {
        val list = findViewById<RecyclerView>(R.id.devicesList)
        // first throws NoSuchElementException when no row shows that name.
        val row = (0 until list.childCount).map { list.getChildAt(it) }.first { it.findViewById<TextView>(R.id.availableDeviceName).text == name }
        (button?.let { row.findViewById<View>(it) } ?: row).performClick()
        idle()
    }

    /** Opens the details of the gateway's scene through its options on the scenes tab. */
    private fun openScene(scene: Scene): StartActivity {
        // Replaces the gateway's scenes with this single scene so that it is the first row.
        gateway.scenes["SN100"] = java.util.concurrent.CopyOnWriteArrayList(listOf(scene))
        return openTab(R.id.scenes_fragment).also {
            it.findViewById<RecyclerView>(R.id.scenesContent).apply { measure(0, 0); layout(0, 0, 1000, 2000) }
                .getChildAt(0).findViewById<View>(R.id.elementItemOptions).performClick()
            idle()
        }
    }

    @Test
    fun aSceneIsCreatedByNameAndItsDetailsOpen() {
        val activity = openTab(R.id.scenes_fragment)
        activity.findViewById<View>(R.id.addButton).performClick()
        idle()
        compose.enterName("Evening")

        // Naming alone creates the scene on the gateway and opens its details with no lights
        // ticked.
        assertEquals(listOf("Evening"), gateway.scenes["SN100"]!!.map { it.name })
        assertEquals("Evening", activity.findViewById<TextView>(R.id.nameEditText).text.toString())
        assertEquals(listOf("Desk" to false, "Hall" to false), activity.sceneLights())
    }

    @Test
    fun lightsAreTickedIntoTheSceneAndOutAndTheirValuesSetThroughTheLightSheet() {
        val activity = openScene(Scene("1", "Evening", mutableMapOf("2" to 100)))
        // Only Hall, which has a level in the scene, is ticked.
        assertEquals(listOf("Desk" to false, "Hall" to true), activity.sceneLights())

        // Ticking adds the light under its id with a level taken from the light; Desk is off, so 0
        // is stored.
        activity.tapSceneLight("Desk")
        assertEquals(listOf("Desk" to true, "Hall" to true), activity.sceneLights())
        assertEquals(mapOf("1" to 0, "2" to 100), gateway.scenes["SN100"]!![0].levels.toMap()) // Desk is off now
        // Unticking Hall removes its entry from the scene.
        activity.tapSceneLight("Hall")
        assertEquals(listOf("Desk" to true, "Hall" to false), activity.sceneLights())

        // The more button opens the light sheet for Desk's value in the scene.
        activity.tapSceneLight("Desk", R.id.availableDeviceMore)
        val sheet = ShadowDialog.getLatestDialog().window!!.decorView
        sheet.findViewById<EditText>(R.id.lightBasicBrightnessInputField).run {
            setText("40")
            onEditorAction(EditorInfo.IME_ACTION_DONE)
        }
        sheet.findViewById<View>(R.id.close_button).performClick() // save
        idle()

        // The scene now holds Desk at 40 and no longer holds Hall.
        assertEquals(mapOf("1" to 40), gateway.scenes["SN100"]!![0].levels.toMap())
        assertEquals(listOf("Desk" to true, "Hall" to false), activity.sceneLights())
        assertEquals(listOf(false to 100), lights.take(1).map { it.on to it.level }) // the light itself is left alone
    }

    @Test
    fun aSceneIsRenamedTestedAndDeletedAfterConfirming() {
        val activity = openScene(Scene("1", "Evening", mutableMapOf("1" to 30)))

        // The name field's end icon opens the rename dialog.
        activity.findViewById<View>(com.google.android.material.R.id.text_input_end_icon).performClick()
        idle()
        enterNameInDialog("Night")
        // Both the gateway's scene and the details' name field take the new name.
        assertEquals("Night", gateway.scenes["SN100"]!![0].name)
        assertEquals("Night", activity.findViewById<TextView>(R.id.nameEditText).text.toString())

        activity.findViewById<View>(R.id.testButton).performClick()
        idle()
        // Testing recalls the scene: Desk, at 30 in the scene, turns on at 30.
        assertEquals(listOf(true to 30), lights.take(1).map { it.on to it.level })

        activity.findViewById<View>(R.id.deleteButton).performClick()
        idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(emptyList<Scene>(), gateway.scenes["SN100"])
        // With its only scene gone, the tab shows the empty state.
        assertEquals(View.VISIBLE, activity.findViewById<TextView>(R.id.emptyStateTitle).visibility)
    }

    @Test
    fun theScenesAreListedAndOneIsRecalled() {
        gateway.scenes["SN100"] = java.util.concurrent.CopyOnWriteArrayList(listOf(
            Scene("1", "Evening", mutableMapOf("1" to 30, "2" to 0)),
            Scene("2", "Morning"),
        ))
        val activity = openTab(R.id.scenes_fragment)
        val list = activity.findViewById<RecyclerView>(R.id.scenesContent).apply { measure(0, 0); layout(0, 0, 1000, 2000) }
        assertEquals(listOf("Evening", "Morning"), (0 until list.childCount).map {
            list.getChildAt(it).findViewById<TextView>(R.id.elementItemTitle).text.toString()
        })

        list.getChildAt(0).performClick()
        idle()

        // Recalling Evening turns Desk on at 30 and puts Hall at level 0, which reads as off.
        assertEquals(listOf(true to 30, false to 0), lights.map { it.on to it.level })
    }

    @Test
    fun anAirSystemsSceneIsRecalledAndItsLightsFollowOnTheOverview() {
        cloud.classicClusters.clear()
        cloud.airSystems += CloudServer.AirSystem("office", "Office", connected = true).apply {
            users += me
            gears += CloudServer.Gear("g1", "Desk", level = 0)
            scenes += CloudServer.AirScene("s1", "Focus", mapOf("g1" to 254))
        }
        val activity = openTab(R.id.scenes_fragment)
        val list = activity.findViewById<RecyclerView>(R.id.scenesContent).apply { measure(0, 0); layout(0, 0, 1000, 2000) }

        list.getChildAt(0).performClick()
        idle()
        // Switching the bottom navigation to the system tab shows the overview after the recall.
        activity.findViewById<BottomNavigationView>(R.id.fragment_main_bottom_navigation).selectedItemId = R.id.system_fragment
        idle()

        assertEquals(254, cloud.airSystems.single().gears.single().level)
        // The overview shows Desk On because the recall set its level to 254.
        assertEquals(listOf("Desk" to "On"), activity.rows().map { it.first to it.second })
    }

    @Test
    fun anAirSystemsNewSceneKeepsItsLightsInTheCloudAndIsRecalledAndDeleted() {
        cloud.classicClusters.clear()
        val office = CloudServer.AirSystem("office", "Office", connected = true).apply {
            users += me
            gears += CloudServer.Gear("g1", "Desk", level = 254)
            gears += CloudServer.Gear("g2", "Hall", level = 0)
        }
        cloud.airSystems += office
        val activity = openTab(R.id.scenes_fragment)
        activity.findViewById<View>(R.id.addButton).performClick()
        idle()
        compose.enterName("Dinner")
        assertEquals("Dinner", activity.findViewById<TextView>(R.id.nameEditText).text.toString())

        activity.tapSceneLight("Desk")
        assertEquals(listOf("Desk" to true, "Hall" to false), activity.sceneLights())
        // The Air scene keeps Desk's current level, 254, under its gear id in the cloud.
        assertEquals(mapOf("g1" to 254), office.scenes.single().levels)

        // Back leads to the scenes list, where Dinner is the first row.
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        val list = activity.findViewById<RecyclerView>(R.id.scenesContent).apply { measure(0, 0); layout(0, 0, 1000, 2000) }
        assertEquals("Dinner", list.getChildAt(0).findViewById<TextView>(R.id.elementItemTitle).text.toString())
        // Desk is dimmed to 0 first, so the recall visibly puts it back to 254.
        cloud.setGearLevel("office", "g1", 0)
        list.getChildAt(0).performClick()
        idle()
        assertEquals(254, office.gears[0].level)

        // Options opens the details again, where delete and its confirmation remove the scene from
        // the cloud.
        list.getChildAt(0).findViewById<View>(R.id.elementItemOptions).performClick()
        idle()
        activity.findViewById<View>(R.id.deleteButton).performClick()
        idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(emptyList<CloudServer.AirScene>(), office.scenes)
    }

    @Test
    fun withoutScenesTheHintShows() {
        val activity = openTab(R.id.scenes_fragment)

        // With no scenes, the empty-state title shows.
        assertEquals(android.view.View.VISIBLE, activity.findViewById<TextView>(R.id.emptyStateTitle).visibility)
    }
}
