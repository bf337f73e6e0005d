/*
 * Checks the user management of an Air system opened from the settings tab. The signed-in user's
 * row must carry the first-owner suffix, and inviting must share a text with the invite link.
 * Removing another user must take a confirmation and then delete that user in cloud.
 * cloud.classicClusters is cleared first so the settings list holds the Air system alone.
 */
package usermanagement

import android.content.Intent
import android.view.View
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.recyclerview.widget.RecyclerView
import de.mimerix.begaconnect.ClassicSystemStart
import de.mimerix.begaconnect.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.CloudServer

/** The users of an Air system, from its details in the settings. */
@RunWith(RobolectricTestRunner::class)
class ManageUsersTest : ClassicSystemStart(emptyList()) {

    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun theUsersAreListedAnInviteIsSharedAndAUserIsRemovedAfterConfirming() {
        cloud.classicClusters.clear()
        // me is added first, the only user expected to carry the first-owner suffix.
        cloud.airSystems += CloudServer.AirSystem("office", "Office", connected = true).apply {
            users += me
            users += "user-2" to "ann@example.com"
        }
        val activity = openTab(R.id.nav_settings)
        // Laid out by hand so the first row, Office, exists to be clicked.
        activity.findViewById<RecyclerView>(R.id.connectorList).apply { measure(0, 0); layout(0, 0, 1000, 2000) }.getChildAt(0).performClick()
        idle()
        activity.findViewById<View>(R.id.systemDetailsManageUsers).performClick()
        idle()

        compose.onNodeWithText("me@example.com ${activity.getString(R.string.first_owner_suffix)}").assertExists()
        compose.onNodeWithText(activity.getString(R.string.invite_user)).performClick()
        idle()
        // The started intent wraps the shared one in EXTRA_INTENT, as a chooser does; this typed
        // getParcelableExtra needs API 33.
        val shared = shadowOf(activity).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)
        // invite-1 is the code expected to be made for this system.
        assertEquals("Join my system Office: bega-connect://invite/invite-1", shared?.getStringExtra(Intent.EXTRA_TEXT))

        compose.onAllNodes(hasClickAction() and hasAnySibling(hasText("ann@example.com")))[0].performClick() // the button in ann's row
        // The user is removed only after this confirmation.
        compose.onNodeWithText(activity.getString(R.string.remove_user_button)).performClick()
        idle()
        // Only me remains; the second element of each pair is the e-mail.
        assertEquals(listOf("me@example.com"), cloud.airSystems.single().users.map { it.second })
        compose.onNodeWithText("ann@example.com").assertDoesNotExist()
    }
}
