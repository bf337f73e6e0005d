package de.mimerix.begaconnect

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.After
import org.junit.Before
import standin.CloudServer
import standin.GatewayServer

/** Logged in, with one classic system, "Home", whose gateway (SN100) on the stand-in holds [lights]. */
abstract class ClassicSystemStart(lights: List<GatewayServer.Light>) : LoggedInStart() {

    protected val gateway = GatewayServer()
    protected val lights = CopyOnWriteArrayList(lights)

    @Before
    fun startGateway() {
        gateway.start()
        gateway.onlineGateways += "SN100"
        gateway.systemNames["SN100"] = "Home"
        gateway.systemIds["SN100"] = "cluster-1"
        gateway.lights["SN100"] = lights
        cloud.classicClusters += CloudServer.ClassicCluster("cluster-1", "gw-1", "SN100", "Home")
    }

    @After
    fun closeGateway() = gateway.close()

    /** Starts the app and selects the first listed system, which opens its overview. */
    protected fun openSystem(): StartActivity = start().also { it.tapFirstSystem() }

    /** Opens the system and there the bottom bar's tab. */
    protected fun openTab(tab: Int): StartActivity = openSystem().also {
        it.findViewById<BottomNavigationView>(R.id.fragment_main_bottom_navigation).selectedItemId = tab
        idle()
    }

    protected fun StartActivity.recycler(): RecyclerView = findViewById<RecyclerView>(R.id.systemRecycler).apply {
        measure(0, 0)
        layout(0, 0, 1000, 2000)
    }

    /** The overview's light rows: name, status and the row itself. */
    protected fun StartActivity.rows() = recycler().let { list -> (0 until list.childCount).map { list.getChildAt(it) } }
        .filter { it.findViewById<TextView>(R.id.device_item_name) != null }
        .map {
            Triple(it.findViewById<TextView>(R.id.device_item_name).text.toString(),
                it.findViewById<TextView>(R.id.device_item_status).text.toString(), it)
        }

    /** Types Market 1 at 51.45, 7.74 into the open geolocation screen and saves it. */
    protected fun StartActivity.saveLocation() {
        findViewById<android.widget.EditText>(R.id.geolocationAddress).setText("Market 1")
        findViewById<android.widget.EditText>(R.id.geolocationLatitude).setText("51.45")
        findViewById<android.widget.EditText>(R.id.geolocationLongitude).setText("7.74")
        findViewById<View>(R.id.geolocationSave).performClick()
        idle()
    }

    /** Taps the settings button of the light's row. */
    protected fun StartActivity.openSettings(light: String) {
        rows().first { it.first == light }.third.findViewById<View>(R.id.device_item_more).performClick()
        idle()
    }
}
