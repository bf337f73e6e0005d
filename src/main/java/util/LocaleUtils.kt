/*
 * Gathers permission checks, the Bluetooth state and small system helpers behind one object. Each
 * member delegates to the top-level functions below or to `BluetoothMonitor`. Every check asks
 * `ContextCompat` at call time, so a permission granted or revoked since the last call is seen.
 * The Bluetooth checks pass below Android 12 without asking. Fine and coarse location are checked
 * separately, so granting only coarse location leaves the fine check false.
 */
package util

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.core.content.ContextCompat

/** The device's permission state, and the way to the app's settings where the user grants them. */
object LocaleUtils {

    fun hasCameraPermission(context: Context) = context.hasCameraPermission()

    fun hasBluetoothScanPermission(context: Context) = util.hasBluetoothScanPermission(context)

    fun hasBluetoothConnectPermission(context: Context) = util.hasBluetoothConnectPermission(context)

    fun hasFineLocationPermission(context: Context) = util.hasFineLocationPermission(context)

    fun hasCoarseLocationPermission(context: Context) = util.hasCoarseLocationPermission(context)

    /**
     * Builds a throwaway monitor only to read the adapter state. No listener is added, so no
     * receiver is registered.
     */
    fun isBluetoothEnabled(context: Context) = monitor.BluetoothMonitor(context).isBluetoothEnabled()

    /** The resource id a theme attribute of the context points at. */
    fun resolveAttribute(context: Context, attr: Int): Int =
        android.util.TypedValue().also { context.theme.resolveAttribute(attr, it, true) }.resourceId

    /** Opens this app's page in the system settings, where a permission denied for good is granted. */
    fun openAppSettings(activity: Activity) {
        // Started from an activity, so no new-task flag is needed.
        activity.startActivity(
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null))
        )
    }
}

fun Context.hasCameraPermission() =
    ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED

private fun Context.granted(permission: String) =
    ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED

/** Below Android 12 the Bluetooth permissions are granted at install. */
fun hasBluetoothScanPermission(context: Context) =
    Build.VERSION.SDK_INT < Build.VERSION_CODES.S || context.granted(Manifest.permission.BLUETOOTH_SCAN)

fun hasBluetoothConnectPermission(context: Context) =
    Build.VERSION.SDK_INT < Build.VERSION_CODES.S || context.granted(Manifest.permission.BLUETOOTH_CONNECT)

fun hasFineLocationPermission(context: Context) = context.granted(Manifest.permission.ACCESS_FINE_LOCATION)

fun hasCoarseLocationPermission(context: Context) = context.granted(Manifest.permission.ACCESS_COARSE_LOCATION)
