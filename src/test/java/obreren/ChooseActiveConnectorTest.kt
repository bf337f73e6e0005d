package obreren

import android.os.Looper
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import auth.connection.ConnectionHolder
import de.mimerix.begaconnect.R
import de.mimerix.begaconnect.StartActivity
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.CloudServer
import standin.IdentityServer

@RunWith(RobolectricTestRunner::class)
class ChooseActiveConnectorTest {

    private lateinit var identity: IdentityServer
    private lateinit var cloud: CloudServer

    @Before
    fun logIn() {
        identity = IdentityServer().start()
        cloud = CloudServer().start()
        val connection = ConnectionHolder.begaIdConnection
        val redirect = (URL(connection.loginURI().toString()).openConnection() as HttpURLConnection).run {
            instanceFollowRedirects = false
            getHeaderField("Location")
        }
        runBlocking { connection.getClientToken(redirect) }
    }

    @After
    fun stop() {
        identity.close()
        cloud.close()
        stopKoin()
    }

    @Test
    fun afterLoginTheUsersSystemsAreListedWithTheirState() {
        cloud.airSystems += CloudServer.AirSystem("office", "Office", connected = true)
        cloud.airSystems += CloudServer.AirSystem("garden", "Garden", connected = false)

        val activity = Robolectric.buildActivity(StartActivity::class.java).setup().get()
        repeat(40) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }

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
}
