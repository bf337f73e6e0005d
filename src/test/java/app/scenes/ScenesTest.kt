package app.scenes

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import de.mimerix.begaconnect.ClassicSystemStart
import de.mimerix.begaconnect.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.CloudServer
import standin.GatewayServer.Light
import standin.GatewayServer.Scene

/** The scenes tab of a classic system. */
@RunWith(RobolectricTestRunner::class)
class ScenesTest : ClassicSystemStart(listOf(Light("1", "Desk", on = false), Light("2", "Hall", on = true))) {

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

        assertEquals(listOf(true to 30, false to 0), lights.map { it.on to it.level })
    }

    @Test
    fun anAirSystemsSceneIsRecalledAndItsLightsFollowOnTheOverview() {
        cloud.classicClusters.clear()
        cloud.airSystems += CloudServer.AirSystem("office", "Office", connected = true).apply {
            gears += CloudServer.Gear("g1", "Desk", level = 0)
            scenes += CloudServer.AirScene("s1", "Focus", mapOf("g1" to 254))
        }
        val activity = openTab(R.id.scenes_fragment)
        val list = activity.findViewById<RecyclerView>(R.id.scenesContent).apply { measure(0, 0); layout(0, 0, 1000, 2000) }

        list.getChildAt(0).performClick()
        idle()
        activity.findViewById<BottomNavigationView>(R.id.fragment_main_bottom_navigation).selectedItemId = R.id.system_fragment
        idle()

        assertEquals(254, cloud.airSystems.single().gears.single().level)
        assertEquals(listOf("Desk" to "On"), activity.rows().map { it.first to it.second })
    }

    @Test
    fun withoutScenesTheHintShows() {
        val activity = openTab(R.id.scenes_fragment)

        assertEquals(android.view.View.VISIBLE, activity.findViewById<TextView>(R.id.emptyStateTitle).visibility)
    }
}
