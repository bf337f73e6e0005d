/*
 * Robolectric tests of the light sheet that opens from a light row's settings button on a system
 * overview, checking what its controls send to the test gateway and cloud servers.
 * ClassicSystemStart logs in, serves gateway SN100 with the three lights below and opens the app;
 * openSheet taps a row and returns the newest dialog's view. Each test edits a field or tab, then
 * calls idle so the request and its answer run on the main looper. Only then does it assert on the
 * shared lights list, the cloud's Air systems or the stored named colours.
 */
package app.colorlight

import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.google.android.material.tabs.TabLayout
import com.google.android.material.textfield.TextInputLayout
import de.mimerix.begaconnect.ClassicSystemStart
import de.mimerix.begaconnect.R
import java.time.Duration
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.CloudServer
import standin.GatewayServer.Light

/** The light sheet, opened from a lit light's settings on the overview of a classic system. */
@RunWith(RobolectricTestRunner::class)
class LightSheetTest : ClassicSystemStart(listOf(
    Light("1", "Desk", on = true, level = 80),
    Light("2", "Stripe", on = true, colour = true, tunable = true, red = 254, green = 0, blue = 0, white = 0),
    Light("3", "Bulb", on = true, colour = true, red = 254, green = 0, blue = 0),
)) {

    /**
     * This rule has no activity of its own and finds nodes in the Compose screens the started
     * activity shows, such as the name dialog and the details screen.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun theSheetSwitchesTheLightAndSetsItsBrightness() {
        val sheet = openSheet("Desk")
        assertEquals("Desk", sheet.findViewById<TextView>(R.id.lightBasicName).text.toString())
        assertEquals(true, sheet.findViewById<SwitchCompat>(R.id.lightBasicPowerSwitch).isChecked)

        // Confirming with the done action sends the value; Desk starts at 80, so 40 is a change
        // the gateway must record.
        sheet.findViewById<EditText>(R.id.lightBasicBrightnessInputField).run {
            setText("40")
            onEditorAction(EditorInfo.IME_ACTION_DONE)
        }
        idle()
        // lights keeps the constructor's order, so index 0 is Desk, 1 is Stripe and 2 is Bulb.
        assertEquals(40, lights[0].level)

        sheet.findViewById<SwitchCompat>(R.id.lightBasicPowerSwitch).performClick()
        idle()
        assertEquals(false, lights[0].on)
    }

    @Test
    fun anAirLightsSheetSetsItsBrightness() {
        // With the classic cluster gone, Office is the only system listed, so the tap on the first
        // system in openSystem opens it.
        cloud.classicClusters.clear()
        cloud.airSystems += CloudServer.AirSystem("office", "Office", connected = true).apply {
            users += me
            gears += CloudServer.Gear("g1", "Desk", level = 254)
        }
        val sheet = openSheet("Desk")

        sheet.findViewById<EditText>(R.id.lightBasicBrightnessInputField).run {
            setText("50")
            onEditorAction(EditorInfo.IME_ACTION_DONE)
        }
        idle()

        // The field takes a percentage while the gear's level runs to 254, where it started: 50
        // becomes 127, half of 254.
        assertEquals(127, cloud.airSystems.single().gears.single().level)
    }

    @Test
    fun aColourLightGetsItsTabsAndTakesAColourAndATemperature() {
        val sheet = openSheet("Stripe")
        val tabs = sheet.findViewById<TabLayout>(R.id.tab_layout)
        // Stripe has both colour and tunable white, so it gets all three tabs.
        assertEquals(listOf("Colour", "White", "RGBW"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })

        sheet.findViewById<EditText>(R.id.brightness_input).run { // the colour tab's hex value
            requestFocus()
            // The hex pairs 00, fe and 00 are red 0, green 254 and blue 0.
            setText("00fe00")
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // the field waits for typing to pause
        idle()
        assertEquals(listOf(0, 254, 0), listOf(lights[1].red, lights[1].green, lights[1].blue))

        tabs.getTabAt(1)!!.select()
        idle()
        assertEquals(2700, lights[1].temperature) // the light's warmest, as nothing was set yet

        tabs.getTabAt(2)!!.select()
        idle()
        // Red and green keep what the colour tab sent, so only blue changes, to 100.
        sheet.findViewById<TextInputLayout>(R.id.blue_layout).editText!!.run {
            setText("100")
            onEditorAction(EditorInfo.IME_ACTION_DONE)
        }
        idle()
        assertEquals(listOf(0, 254, 100), listOf(lights[1].red, lights[1].green, lights[1].blue))
    }

    @Test
    fun aColourLightWithoutAWhiteChannelTakesAColour() {
        val sheet = openSheet("Bulb")
        val tabs = sheet.findViewById<TabLayout>(R.id.tab_layout)
        assertEquals(listOf("Colour"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() }) // its channels aren't separable
        sheet.findViewById<EditText>(R.id.brightness_input).run { // the colour tab's hex value
            requestFocus()
            setText("00fe00")
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        idle()
        // Bulb has no white channel, yet its one colour tab still sets red, green and blue.
        assertEquals(listOf(0, 254, 0), listOf(lights[2].red, lights[2].green, lights[2].blue))
    }

    @Test
    fun valuesOutOfRangeAreClampedOrMarkedAndNotSent() {
        val sheet = openSheet("Stripe")
        sheet.findViewById<EditText>(R.id.lightBasicBrightnessInputField).run {
            setText("250")
            onEditorAction(EditorInfo.IME_ACTION_DONE)
        }
        idle()
        // 250 is above the field's range and lands as 100, the highest percentage.
        assertEquals(100, lights[1].level)

        sheet.findViewById<TabLayout>(R.id.tab_layout).getTabAt(2)!!.select()
        idle()
        val blue = sheet.findViewById<TextInputLayout>(R.id.blue_layout)
        blue.editText!!.run {
            setText("300")
            onEditorAction(EditorInfo.IME_ACTION_DONE)
        }
        idle()
        // 300 is above 254, so blue keeps its starting 0 and the field shows an error instead.
        assertEquals(0, lights[1].blue)
        assertEquals(true, blue.error != null)
    }

    @Test
    fun theCurrentColourIsSavedUnderANamePickedAgainAndDeleted() {
        // The activity is kept so the same light's settings can be reopened after the sheet is
        // closed.
        val activity = openSystem()
        activity.openSettings("Stripe")
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.preview_image).performClick() // the colour tab's save button
        idle()
        compose.enterName("Red")
        // Named colours are kept per gateway serial as JSON objects; Stripe was red 254 when the
        // colour was saved.
        assertEquals(listOf("Red" to 254), gateway.namedColors["SN100"]!!.map { it.getString("name") to it.getInt("red") })

        // Turning the light green first makes the later pick of "Red" show up as a change back.
        lights[1].run { red = 0; green = 254 }
        // The first shown sheet is closed before reopening, so the sheet found below with last is
        // the new one.
        ShadowDialog.getShownDialogs().first { it is BottomSheetDialog }.dismiss()
        idle()
        activity.openSettings("Stripe")
        // Measuring and laying out the list makes it create its rows; before that, getChildAt has
        // nothing to return.
        val saved = ShadowDialog.getShownDialogs().last { it is BottomSheetDialog }.findViewById<RecyclerView>(R.id.swatch_list).apply { measure(0, 0); layout(0, 0, 1000, 1000) }
        assertEquals("Red", saved.getChildAt(0).findViewById<TextView>(R.id.caption_text).text.toString())
        saved.getChildAt(0).performClick()
        idle()
        // Picking the swatch sends its stored colour back to the light.
        assertEquals(listOf(254, 0, 0), listOf(lights[1].red, lights[1].green, lights[1].blue))

        // The row's right icon deletes the saved colour on the gateway.
        saved.getChildAt(0).findViewById<View>(R.id.right_icon).performClick()
        idle()
        assertEquals(0, gateway.namedColors["SN100"]!!.size)
    }

    @Test
    fun anAirLightsColourSavedInTheSheetIsListedWhenItOpensAgain() {
        cloud.classicClusters.clear()
        val office = CloudServer.AirSystem("office", "Office", connected = true).apply {
            users += me
            gears += CloudServer.Gear("g1", "Stripe", level = 254, rgbw = listOf(254, 120, 0, 0))
        }
        cloud.airSystems += office
        val activity = openSystem()
        activity.openSettings("Stripe")
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.preview_image).performClick() // the colour tab's save button
        idle()
        compose.enterName("Warm")
        // An Air system keeps its named colours on the cloud system itself, not under a gateway
        // serial.
        assertEquals(listOf("Warm"), office.namedColors.map { it.getString("name") })

        ShadowDialog.getShownDialogs().first { it is BottomSheetDialog }.dismiss()
        idle()
        activity.openSettings("Stripe")
        val saved = ShadowDialog.getShownDialogs().last { it is BottomSheetDialog }.findViewById<RecyclerView>(R.id.swatch_list).apply { measure(0, 0); layout(0, 0, 1000, 1000) }
        // The reopened sheet reads the saved colour back from the cloud.
        assertEquals("Warm", saved.getChildAt(0).findViewById<TextView>(R.id.caption_text).text.toString())
    }

    @Test
    fun theSheetOpensTheLightsDetails() {
        openSheet("Desk").findViewById<View>(R.id.lightSettingsButton).performClick()
        idle()

        // The details screen is Compose, so its title is looked up through the compose rule.
        compose.onNodeWithText(RuntimeEnvironment.getApplication().getString(R.string.device_details_title)).assertExists()
    }

    @Test
    fun aDimmableLightHasNoColourTabs() {
        // Desk has neither colour nor tunable white, so the tab row is hidden.
        assertEquals(View.GONE, openSheet("Desk").findViewById<View>(R.id.tab_layout).visibility)
    }

    /**
     * Each call starts the app and opens the system anew; the sheet is the latest dialog, and its
     * decor view reaches all its views.
     */
    private fun openSheet(light: String): View {
        openSystem().openSettings(light)
        return ShadowDialog.getLatestDialog().window!!.decorView
    }
}
