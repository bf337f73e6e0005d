/*
 * Drives the onboarding screens of StartActivity under Robolectric to check how they handle
 * failures. The cases are: each connection-failure type's texts and help page; the camera
 * permission refused and then granted through its explanation screen; a location permission
 * refused for good; and pairing while Bluetooth is off. Tests either navigate the
 * NavHostFragment's controller directly with ConnectionFlowDirections or tap views. After every
 * tap or permission answer they idle, so queued work has run before anything is asserted.
 * Permission prompts are answered from the shadow's last recorded request rather than a dialog.
 */
package onboarding

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import app.onboarding.pairing.ConnectionFlowDirections
import de.mimerix.begaconnect.LoggedInStart
import de.mimerix.begaconnect.R
import de.mimerix.begaconnect.StartActivity
import de.mimerix.begaconnect.onboarding.error.model.ConnectionFailedErrorType
import de.mimerix.begaconnect.permission.presentation.BluetoothRequiredActivity
import de.mimerix.begaconnect.permission.presentation.CameraPermissionRequiredActivity
import de.mimerix.begaconnect.permission.presentation.LocationPermissionRequiredActivity
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.BleGateway

@RunWith(RobolectricTestRunner::class)
class OnboardingErrorsTest : LoggedInStart() {

    /**
     * Read afresh on each access; the shadow grants in answerPermissionRequest and the Bluetooth
     * service lookup below both act on this application.
     */
    private val application get() = RuntimeEnvironment.getApplication()

    /**
     * The controller of the start activity's fragment host, used to jump straight to a destination
     * or read the current one; the cast throws if the host is missing or holds another fragment
     * type.
     */
    private val StartActivity.navController
        get() = (supportFragmentManager.findFragmentById(R.id.activity_start_fragment_host) as NavHostFragment).navController

    /**
     * Clicks and then idles, so navigation and results caused by the click have settled before the
     * next assertion; an id not in the current layout makes performClick throw.
     */
    private fun StartActivity.tap(id: Int) {
        findViewById<View>(id).performClick()
        idle()
    }

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** Answers the permission request the activity made last. */
    private fun Activity.answerPermissionRequest(granted: Boolean) {
        // Robolectric records permission requests instead of showing a dialog; the last one holds
        // the request code and permissions to answer.
        val request = shadowOf(this).lastRequestedPermission
        // Granting in the shadow application first makes later permission checks see the grant; a
        // refusal leaves the permission state untouched.
        if (granted) shadowOf(application).grantPermissions(*request.requestedPermissions)
        // One result per requested permission, all granted or all denied; for example two refused
        // permissions give [DENIED, DENIED].
        onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { if (granted) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED })
        idle()
    }

    @Test
    fun eachConnectionFailureShowsItsTextRetriesAndOpensItsHelp() {
        val activity = start()
        // Each failure type with the title its screen must show; ETHERNET_NOT_PLUGGED_IN is
        // checked apart below, where its title string is looked for in the subtitle view and its
        // help page is exercised too.
        val titles = mapOf(
            ConnectionFailedErrorType.WIFI_CONNECTION_FAILED to R.string.connectionFailedWifi,
            ConnectionFailedErrorType.GATEWAY_NOT_IN_NETWORK to R.string.gatewayNotInNetworkTitle,
            ConnectionFailedErrorType.RECLAIM_AIR_CONNECTOR to R.string.reclaimZalveRenTitle,
            ConnectionFailedErrorType.CREATE_SYSTEM_FAILED to R.string.createSystemFailed,
            ConnectionFailedErrorType.COULD_NOT_JOIN_SYSTEM to R.string.couldNotCyleNiaTitle,
            ConnectionFailedErrorType.UNEXPECTED to R.string.unexpectedError,
        )
        titles.forEach { (type, title) ->
            activity.navController.navigate(ConnectionFlowDirections.toConnectionFailedAction(type))
            idle()
            // The type's name is the assertion message, so a mismatch names the failing type.
            assertEquals(type.name, activity.getString(title), activity.text(R.id.screenTitleText))
            // Every type's icon is tapped before the next type is navigated to, without an
            // assertion on where it leads.
            activity.tap(R.id.screenIcon)
        }
        activity.navController.navigate(ConnectionFlowDirections.toConnectionFailedAction(ConnectionFailedErrorType.ETHERNET_NOT_PLUGGED_IN))
        idle()
        assertEquals(activity.getString(R.string.ethernetNotPluggedInTitle), activity.text(R.id.screenSubtitleText))
        // Stays null unless the failure screen posts a result, so the final assertEquals(true,
        // retry) also fails when no result arrived at all.
        var retry: Boolean? = null
        // Registered on the host's child fragment manager, which manages the fragments inside the
        // NavHostFragment; the request key and the RESULT_RETRY entry must match what the failure
        // screen sends.
        activity.supportFragmentManager.findFragmentById(R.id.activity_start_fragment_host)!!.childFragmentManager
            .setFragmentResultListener("CONNECTION_FAILED_REQUEST", activity) { _, result -> retry = result.getBoolean("RESULT_RETRY") }

        activity.tap(R.id.screenPrimaryButton)
        assertEquals(R.id.connection_failed_help_fragment, activity.navController.currentDestination?.id)
        assertEquals(activity.getString(R.string.ethernetNotPluggedInHelpText), activity.text(R.id.constraintAmountText))
        activity.tap(R.id.constraintActionButton)
        // nextStartedActivity also removes the intent from Robolectric's queue of started
        // activities.
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).nextStartedActivity.action)
        // Back from the help page, the secondary button must both deliver retry = true and leave
        // the flow at the welcome screen.
        activity.tap(R.id.constraintIcon)
        activity.tap(R.id.screenSecondaryButton)
        assertEquals(true, retry)
        assertEquals(R.id.welcome_to_onboarding_fragment, activity.navController.currentDestination?.id)
    }

    @Test
    fun scanningWithoutTheCameraPermissionAsksForItOnItsScreenAndThenScans() {
        val activity = start()
        activity.tap(R.id.secondaryButton)
        // Refusing here must start CameraPermissionRequiredActivity for a result, which
        // explanation holds.
        activity.answerPermissionRequest(granted = false)
        val explanation = shadowOf(activity).nextStartedActivityForResult
        assertEquals(CameraPermissionRequiredActivity::class.java.name, explanation.intent.component?.className)

        // Refused once, the permission can still be asked for.
        shadowOf(application.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true)
        // Built from the very intent the start screen sent, so the screen gets the same extras.
        val screen = Robolectric.buildActivity(CameraPermissionRequiredActivity::class.java, explanation.intent).setup().get()
        screen.findViewById<View>(R.id.allow_camera_permission_request_button).performClick()
        screen.answerPermissionRequest(granted = true)
        assertTrue(screen.isFinishing)
        // Robolectric does not hand the finished screen's result back by itself; receiveResult
        // delivers RESULT_OK to the start activity as if it had returned.
        shadowOf(activity).receiveResult(explanation.intent, Activity.RESULT_OK, null)
        idle()

        // With the camera now granted, the preparation screen's action button must lead to the
        // scanner.
        activity.tap(R.id.actionButton)
        assertEquals(R.id.qr_scanning_fragment, activity.navController.currentDestination?.id)
    }

    @Test
    fun aLocationPermissionDeniedForGoodIsGrantedInTheAppSettings() {
        // Built on its own, without the start activity, since only the screen's button behaviour
        // is under test.
        val screen = Robolectric.buildActivity(LocationPermissionRequiredActivity::class.java).setup().get()
        screen.findViewById<View>(R.id.allow_location_permission_request_button).performClick()
        // Unlike the camera test, shouldShowRequestPermissionRationale is left at its false
        // default here.
        screen.answerPermissionRequest(granted = false)
        // Asked once and refused without a rationale to show: the screen now leads to the settings.
        screen.findViewById<View>(R.id.allow_location_permission_request_button).performClick()
        // If the screen asked for the permission again instead, nextStartedActivity is null and
        // reading action throws.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(screen).nextStartedActivity.action)
    }

    @Test
    fun pairingWithBluetoothOffShowsTheBluetoothScreenWhichSwitchesItOn() {
        allowBluetoothOnboarding(bluetoothOn = false)
        // Fetched up front so the test can switch Bluetooth on later through the shadow adapter.
        val adapter = (application.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
        // Advertised before start with the same name and key as the scanned code below.
        BleGateway(application, "Gateway-7", "pairing-key").advertise()
        val activity = start()
        activity.tap(R.id.secondaryButton)
        activity.tap(R.id.actionButton)
        // A Wi-Fi QR text naming Gateway-7 with the key pairing-key, matching the advertised
        // gateway.
        activity.scan("WIFI:S:Gateway-7;T:WPA;P:pairing-key;;")
        idle()

        // The requirement screen asks for it (for a result); the observer of the requirements opens it too.
        val required = generateSequence { shadowOf(activity).nextStartedActivityForResult }
            .first { it.requestCode >= 0 && it.intent.component?.className == BluetoothRequiredActivity::class.java.name }
        // required is the first queued start of BluetoothRequiredActivity whose request code is 0
        // or more; plain starts record -1 and are skipped. When the queue runs dry the sequence
        // ends at null and first throws NoSuchElementException.
        val screen = Robolectric.buildActivity(BluetoothRequiredActivity::class.java, required.intent).setup().get()
        // On start the screen must ask the system to enable Bluetooth.
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(screen).nextStartedActivityForResult.intent.action)
        shadowOf(adapter).setEnabled(true)
        // Sent by hand after the shadow adapter is switched on; the screen must react by
        // finishing.
        application.sendBroadcast(Intent(BluetoothAdapter.ACTION_STATE_CHANGED))
        idle()
        assertTrue(screen.isFinishing)
        // Dispatched through the Activity Result registry under the recorded code, as the finished
        // screen's answer would arrive.
        activity.activityResultRegistry.dispatchResult(required.requestCode, Activity.RESULT_OK, null)
        // Runs delayed main-looper work: 40 rounds of 300 ms of looper time, 12 s in all, each
        // followed by a 20 ms real sleep so work on other threads can post back.
        repeat(40) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); Thread.sleep(20) }
        assertEquals(R.id.choose_network_type_fragment, activity.navController.currentDestination?.id)
    }
}
