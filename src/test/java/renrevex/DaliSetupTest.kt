/*
 * Runs the DALI device search of a classic system from the overview's add menu. The gateway starts
 * with one light, Desk, switched on. The tests check the texts shown while waiting, the list of
 * found lights, a failed setup's dialog, and switching and renaming a found light. searchDali
 * polls the main looper until results or the failure appear, recording every text the wait screen
 * shows into waitTexts for later assertions. Compose content such as the failure dialog is reached
 * through the compose rule; the classic views are reached with findViewById.
 */
package renrevex

import android.view.View
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.switchmaterial.SwitchMaterial
import de.mimerix.begaconnect.ClassicSystemStart
import de.mimerix.begaconnect.R
import de.mimerix.begaconnect.StartActivity
import android.os.Looper
import org.junit.Assert.assertEquals
import org.robolectric.Shadows.shadowOf
import org.junit.Rule
import org.junit.Test
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.GatewayServer.Light

/** The DALI setup of a classic system, from the overview's add menu, on the gateway stand-in. */
@RunWith(RobolectricTestRunner::class)
class DaliSetupTest : ClassicSystemStart(listOf(Light("1", "Desk", on = true))) {

    /**
     * Empty because the activity comes from the test's own helpers; the rule only finds and drives
     * Compose nodes in whatever activity is shown.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    /** The texts the wait screen showed while the search ran. */
    private val waitTexts = mutableListOf<String>()

    /** Opens the add menu's "add device" and starts the search there; waits until the search has ended (the found lights listed, or the failure shown). */
    private fun StartActivity.searchDali(): StartActivity {
        // Expands the add button, picks the device entry, then starts the search with the screen's
        // action button.
        findViewById<View>(R.id.fab_expand).performClick()
        findViewById<View>(R.id.fab_add_device).performClick()
        idle()
        findViewById<View>(R.id.actionButton).performClick()
        // Resolved once before polling; the Compose lookup below matches node text against it.
        val failed = getString(R.string.daliSetupFailedTitle)
        var watched: TextView? = null
        repeat(6000) { // up to a minute: the stand-in's events come 300 ms apart, later on a loaded machine
            // Each round runs queued main-looper work, then sleeps 10 ms so work on other threads
            // can post more.
            shadowOf(Looper.getMainLooper()).idle()
            findViewById<TextView>(R.id.messageText)?.takeIf { it !== watched }?.let { text -> // every text the wait screen is given, however fast they follow
                watched = text
                waitTexts += text.text.toString()
                text.doAfterTextChanged { waitTexts += it.toString() }
            }
            // Zero while the list is off screen or has no adapter yet.
            val found = findViewById<RecyclerView>(R.id.itemList)?.adapter?.itemCount ?: 0
            // runCatching turns a failing Compose lookup, such as no Compose content yet, into
            // false so polling goes on.
            if (found > 0 || runCatching { compose.onAllNodesWithText(failed).fetchSemanticsNodes().isNotEmpty() }.getOrDefault(false)) return this
            Thread.sleep(10)
        }
        // After 6000 rounds it returns anyway; the caller's assertions then show what is missing.
        return this
    }

    /**
     * Measured and laid out by hand at 1000 by 2000 px, since Robolectric draws no window; only
     * then does the list have child rows, and only rows within that height.
     */
    private fun StartActivity.foundRows() = findViewById<RecyclerView>(R.id.itemList).apply { measure(0, 0); layout(0, 0, 1000, 2000) }
        .let { list -> (0 until list.childCount).map { list.getChildAt(it) } }

    @Test
    fun aSearchShowsTheFoundCountAndListsTheFoundLights() {
        gateway.daliDevicesToFind = 2
        val activity = openSystem().searchDali()

        // The count text must have appeared at some point, even if later texts replaced it before
        // the search ended.
        assertEquals(true, "2 devices found" in waitTexts)
        assertEquals(listOf("DALI 1", "DALI 2"), activity.foundRows().map { it.findViewById<TextView>(R.id.switchLabelText).text.toString() })
        // The found lights are appended after Desk.
        assertEquals(listOf("Desk", "DALI 1", "DALI 2"), lights.map { it.name })
    }

    @Test
    fun aFailedSetupShowsTheErrorAndLeavesTheWait() {
        gateway.daliDevicesToFind = 1
        gateway.daliSetupFails = true
        val activity = openSystem().searchDali()

        compose.onNodeWithText(activity.getString(R.string.daliSetupFailedTitle)).assertExists()
        compose.onNodeWithText(activity.getString(R.string.defaultConfirm)).performClick()
        idle()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.actionButton).visibility) // back on the search screen
    }

    @Test
    fun aFoundLightIsSwitchedToFindItAndRenamedAndTheOverviewShowsThem() {
        gateway.daliDevicesToFind = 2
        val activity = openSystem().searchDali()

        // The first found row is DALI 1, index 1 in lights after Desk; pressed and clicked as a
        // finger would.
        activity.foundRows()[0].findViewById<SwitchMaterial>(R.id.toggleSwitch).run { isPressed = true; performClick() }
        idle()
        assertEquals(true, lights[1].on)

        // The second row is DALI 2, index 2 in lights; tapping it opens the naming dialog.
        activity.foundRows()[1].performClick()
        idle()
        enterNameInDialog("Porch")
        assertEquals("Porch", lights[2].name)
        assertEquals("Porch", activity.foundRows()[1].findViewById<TextView>(R.id.switchLabelText).text.toString())

        activity.findViewById<View>(R.id.cancelButton).performClick() // done
        idle()
        // Porch stays off, since only DALI 1 was switched on.
        assertEquals(listOf("Desk" to "On", "DALI 1" to "On", "Porch" to "Off"), activity.rows().map { it.first to it.second })
    }
}
