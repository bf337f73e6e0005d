/*
 * Opens StartActivity with an invite deep link and checks both outcomes. A known code adds the
 * signed-in user to the Air system, consumes the code, and lists the system once the user
 * continues. Reusing the spent code, or giving no code at all, shows the invalid-invitation error
 * in Compose.
 */
package usermanagement

import android.widget.TextView
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import de.mimerix.begaconnect.LoggedInStart
import de.mimerix.begaconnect.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.CloudServer

/** An invitation link to an Air system, opened by a logged-in user. */
@RunWith(RobolectricTestRunner::class)
class InvitationTest : LoggedInStart() {

    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun aValidInvitationJoinsTheSystemAndAnInvalidOneShowsTheError() {
        // One connected Air system with one user and one open invite, invite-1, the code the link
        // carries.
        cloud.airSystems += CloudServer.AirSystem("office", "Office", connected = true).apply {
            users += "user-2" to "ann@example.com" // who invited the signed-in user
            invites += "invite-1"
        }

        val joined = start(link = "bega-connect://invite/invite-1")
        assertEquals(joined.getString(R.string.manage_users_invitation_success_message, "Office"),
            joined.findViewById<TextView>(R.id.joinedSystemMessage).text.toString())
        // The invite is spent: the system's invite list must now be empty.
        assertEquals(emptyList<String>(), cloud.airSystems.single().invites)
        // me is appended after the inviter, in that order.
        assertEquals(listOf("user-2" to "ann@example.com", me), cloud.airSystems.single().users)
        joined.findViewById<android.view.View>(R.id.joinedSystemContinue).performClick()
        idle()
        // Laid out by hand so the list has child rows to read.
        val systems = joined.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.connectorList).apply { measure(0, 0); layout(0, 0, 1000, 2000) }
        assertEquals("Office", systems.getChildAt(0).findViewById<TextView>(R.id.knownSystemStateName).text.toString())

        // The same link again: its code was spent above, so joining must now be refused.
        val refused = start(link = "bega-connect://invite/invite-1")
        compose.onNodeWithText(refused.getString(R.string.manage_users_invitation_error_invalid_message)).assertExists()
    }

    @Test
    fun aLinkWithoutACodeShowsTheError() {
        // The link ends after invite, with no code segment.
        val activity = start(link = "bega-connect://invite")
        compose.onNodeWithText(activity.getString(R.string.manage_users_invitation_error_invalid_message)).assertExists()
    }
}
