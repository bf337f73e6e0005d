/*
 * Starts StartActivity through Robolectric without logging in, unlike the tests built on
 * LoggedInStart. It then checks that the navigation host opens on the login screen: its
 * destination, its fragment class and the login button's text.
 */
package de.mimerix.begaconnect

import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.FragmentContainerView
import androidx.navigation.fragment.NavHostFragment
import de.mimerix.begaconnect.login.presentation.LoginFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.koin.core.context.stopKoin
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StartActivityTest {

    /**
     * Stopping Koin after each test lets the next activity start set it up again in the same
     * process.
     */
    @After
    fun stop() = stopKoin()

    @Test
    fun startWithoutStoredLoginShowsTheLoginScreen() {
        val activity = Robolectric.buildActivity(StartActivity::class.java).setup().get()
        // Idling the main looper twenty times with short sleeps lets work started elsewhere post
        // back before the host is read.
        repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }

        val host = activity.supportFragmentManager.findFragmentById(R.id.activity_start_fragment_host) as NavHostFragment
        assertEquals(R.id.login_fragment, host.navController.currentDestination?.id)
        val login = host.childFragmentManager.primaryNavigationFragment
        assertTrue(login is LoginFragment)
        assertEquals(activity.getString(R.string.login_button), login!!.requireView().findViewById<TextView>(R.id.login_button).text.toString())
    }
}
