/*
 * Tests the app-update gate at start for a logged-in user: start sets the cloud's minimum and
 * latest versions, and each test reads the StartViewModel from the activity's ViewModelProvider. A
 * latest version newer than the installed one shows a skippable dialog. A minimum above the
 * installed version forces the update. An equal or non-numeric latest version shows nothing, and
 * the flow goes straight on to InvitationAction.Confirm.
 */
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
import de.mimerix.begaconnect.BuildConfig
import de.mimerix.begaconnect.LoggedInStart
import de.mimerix.begaconnect.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppUpdateTest : LoggedInStart() {

    @Test
    fun anOptionalUpdateCanBeSkippedToTheNextGate() {
        // The test relies on the installed version lying between 1.0.0 and 9.1.0, which makes the
        // update optional.
        val activity = start(minimum = "1.0.0", latest = "9.1.0")
        val viewModel = ViewModelProvider(activity)[StartViewModel::class.java]

        assertEquals(AppUpdateDialogState(show = true, canSkipUpdate = true), viewModel.dialogState.value)
        viewModel.onUpdateChecked() // the dialog's skip button
        // Ten idle rounds let the work that follows skipping reach the next gate.
        repeat(10) { shadowOf(Looper.getMainLooper()).idle() }

        assertFalse(viewModel.dialogState.value.show)
        assertEquals(InvitationAction.Confirm, viewModel.viewState.value)
    }

    @Test
    fun withoutANewerVersionNoDialogShows() {
        // Latest equal to the installed version counts as nothing newer.
        val activity = start(minimum = "1.0.0", latest = BuildConfig.VERSION_NAME)
        val viewModel = ViewModelProvider(activity)[StartViewModel::class.java]

        assertFalse(viewModel.dialogState.value.show)
        assertEquals(InvitationAction.Confirm, viewModel.viewState.value)
    }

    @Test
    fun aVersionThatIsNotAllNumbersShowsNoDialog() {
        // The trailing b makes 9.1.0b not purely numeric; the gate then shows no dialog rather
        // than failing.
        val activity = start(minimum = "1.0.0", latest = "9.1.0b")
        val viewModel = ViewModelProvider(activity)[StartViewModel::class.java]

        assertFalse(viewModel.dialogState.value.show)
        assertEquals(InvitationAction.Confirm, viewModel.viewState.value)
    }
}

/** The dialog itself, clicked through Compose: only the forced update, which navigates nowhere. */
@RunWith(RobolectricTestRunner::class)
class AppUpdateDialogTest : LoggedInStart() {

    /**
     * Needed to find and click the Compose dialog's texts.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun aForcedUpdateOffersNoSkipAndItsButtonOpensTheStore() {
        // A minimum of 9.0.0, taken as above the installed version, forces the update.
        val activity = start(minimum = "9.0.0", latest = "9.1.0")

        compose.onNodeWithText(activity.string(R.string.app_update_alert_message_force)).assertExists()
        compose.onNodeWithText(activity.string(R.string.app_update_alert_button_skip)).assertDoesNotExist()
        compose.onNodeWithText(activity.string(R.string.app_update_alert_button_update)).performClick()
        repeat(10) { shadowOf(Looper.getMainLooper()).idle() }

        val store = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        // The update button opens the store link from resources with ACTION_VIEW.
        assertEquals(activity.string(R.string.play_store_app_link), store.data.toString())
    }
}
