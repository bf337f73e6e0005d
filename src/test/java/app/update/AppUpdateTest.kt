package app.update

import android.content.Intent
import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelProvider
import app.start.AppUpdateDialogState
import app.start.InvitationAction
import app.start.StartViewModel
import auth.connection.ConnectionHolder
import de.mimerix.begaconnect.BuildConfig
import de.mimerix.begaconnect.R
import de.mimerix.begaconnect.StartActivity
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.CloudServer
import standin.IdentityServer

/** Logged in on the identity stand-in, with the cloud stand-in giving the versions. */
abstract class LoggedInStart {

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

    protected fun start(minimum: String, latest: String): StartActivity {
        cloud.minimumSupportedVersion = minimum
        cloud.latestVersion = latest
        val activity = Robolectric.buildActivity(StartActivity::class.java).setup().get()
        repeat(30) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        return activity
    }

    protected fun StartActivity.string(id: Int) = getString(id)
}

@RunWith(RobolectricTestRunner::class)
class AppUpdateTest : LoggedInStart() {

    @Test
    fun anOptionalUpdateCanBeSkippedToTheNextGate() {
        val activity = start(minimum = "1.0.0", latest = "9.1.0")
        val viewModel = ViewModelProvider(activity)[StartViewModel::class.java]

        assertEquals(AppUpdateDialogState(show = true, canSkipUpdate = true), viewModel.dialogState.value)
        viewModel.onUpdateChecked() // the dialog's skip button
        repeat(10) { shadowOf(Looper.getMainLooper()).idle() }

        assertFalse(viewModel.dialogState.value.show)
        assertEquals(InvitationAction.Confirm, viewModel.viewState.value)
    }

    @Test
    fun withoutANewerVersionNoDialogShows() {
        val activity = start(minimum = "1.0.0", latest = BuildConfig.VERSION_NAME)
        val viewModel = ViewModelProvider(activity)[StartViewModel::class.java]

        assertFalse(viewModel.dialogState.value.show)
        assertEquals(InvitationAction.Confirm, viewModel.viewState.value)
    }
}

/** The dialog itself, clicked through Compose: only the forced update, which navigates nowhere. */
@RunWith(RobolectricTestRunner::class)
class AppUpdateDialogTest : LoggedInStart() {

    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun aForcedUpdateOffersNoSkipAndItsButtonOpensTheStore() {
        val activity = start(minimum = "9.0.0", latest = "9.1.0")

        compose.onNodeWithText(activity.string(R.string.app_update_alert_message_force)).assertExists()
        compose.onNodeWithText(activity.string(R.string.app_update_alert_button_skip)).assertDoesNotExist()
        compose.onNodeWithText(activity.string(R.string.app_update_alert_button_update)).performClick()
        repeat(10) { shadowOf(Looper.getMainLooper()).idle() }

        val store = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals(activity.string(R.string.play_store_app_link), store.data.toString())
    }
}
