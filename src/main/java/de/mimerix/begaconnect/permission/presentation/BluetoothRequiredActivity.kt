/*
 * Keeps the user on this screen until both Bluetooth permissions are held and the adapter is on,
 * then finishes with RESULT_OK; closing it gives RESULT_CANCELED. updateState makes every
 * decision: it requests the permissions, asks the system to turn Bluetooth on, or finishes. It
 * runs from onCreate, from the retry button, after a fully granted permission result, and after
 * any off-to-on change reported by the enable request or by the state monitor. The
 * bluetoothEnabled field holds the last adapter state seen, so each switch-on runs updateState
 * only once.
 */
package de.mimerix.begaconnect.permission.presentation

import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import databinding.BluetoothRequiredBinding
import de.mimerix.begaconnect.R
import monitor.BluetoothMonitor as BluetoothStateMonitor
import util.LocaleUtils

class BluetoothRequiredActivity : AppCompatActivity() {

    private var bluetoothStateMonitor: BluetoothStateMonitor? = null

    /**
     * Written by updateState and by setBluetoothEnabled, which both the monitor listener and the
     * enable-request result call.
     */
    @Volatile
    private var bluetoothEnabled = false

    /**
     * Checks the current state and requests further action if necessary.
     */
    private fun updateState() {
        // Check for permissions.
        if (!LocaleUtils.hasBluetoothScanPermission(this) || !LocaleUtils.hasBluetoothConnectPermission(this)) {
            // Below API S no request is made, so the screen stays up until the user taps retry or
            // cancel.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                requestPermissions()
            }
            return
        }

        // Check for Bluetooth.
        bluetoothEnabled = LocaleUtils.isBluetoothEnabled(this)
        // bluetoothEnabled is set to false before the launch, so a later report of true counts as
        // a change in setBluetoothEnabled.
        if (!bluetoothEnabled && LocaleUtils.hasBluetoothScanPermission(this) && LocaleUtils.hasBluetoothConnectPermission(this)) {
            enableBluetoothLauncher.launch(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE))
        } else if (bluetoothEnabled && LocaleUtils.hasBluetoothScanPermission(this) && LocaleUtils.hasBluetoothConnectPermission(this)) {
            setResult(RESULT_OK)
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val binding = BluetoothRequiredBinding.inflate(layoutInflater)

        setContentView(binding.root)

        with(binding) {
            // The animation is chosen once, at creation, and is not changed when the adapter state
            // flips later.
            animationView.setAnimation(
                    if (LocaleUtils.isBluetoothEnabled(this@BluetoothRequiredActivity)) {
                        R.raw.bluetooth_animation_enabled
                    } else {
                        R.raw.bluetooth_animation_disabled
                    }
            )
            cancelButton.setOnClickListener(::onCancelClicked)
            retryButton.setOnClickListener(::onRetryClicked)
        }

        updateState()
    }

    override fun onPause() {
        super.onPause()

        bluetoothStateMonitor?.removeListener(bluetoothStateListener)
    }

    override fun onResume() {
        super.onResume()

        // A new monitor is created on every resume, and onPause detaches the listener from it, so
        // updates arrive only while the screen is in the foreground.
        bluetoothStateMonitor = BluetoothStateMonitor(applicationContext).also {
            it.addListener(bluetoothStateListener)
        }
    }

    private fun onCancelClicked(view: View?) {
        setResult(RESULT_CANCELED)
        finish()
    }

    private fun onRetryClicked(view: View?) {
        updateState()
    }

    private fun onPermissionsResult(grantedMap: Map<String, @JvmSuppressWildcards Boolean>) {
        // A denied or empty result does nothing, and the user can tap retry to be asked again.
        if (grantedMap.values.all { it } && grantedMap.isNotEmpty()) {
            updateState()
        }
    }

    /**
     * The result code is ignored; the actual Bluetooth state is read again instead.
     */
    private val enableBluetoothLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { state ->
        setBluetoothEnabled(LocaleUtils.isBluetoothEnabled(this@BluetoothRequiredActivity))
    }

    private fun requestPermissions() {
        permissionLauncher.launch(arrayOf(android.Manifest.permission.BLUETOOTH_SCAN, android.Manifest.permission.BLUETOOTH_CONNECT))
    }

    /**
     * registerForActivityResult runs during construction, before the activity starts, as the API
     * requires.
     */
    private val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions(), ::onPermissionsResult)

    private fun setBluetoothEnabled(value: Boolean) {
        // Example: the enable result reports true, bluetoothEnabled goes from false to true and
        // updateState finishes; a monitor report of true that comes after it returns here without
        // a second updateState.
        if (value == bluetoothEnabled) {
            return
        }

        bluetoothEnabled = value

        if (value) {
            updateState()
        }
    }

    /**
     * Callback for the [BluetoothStateMonitor].
     */
    private val bluetoothStateListener: (Boolean) -> Unit = { newState ->
        setBluetoothEnabled(newState)
    }

    companion object {
        /**
         * Creates an intent to be used for launching the activity.
         *
         * @param context Activity context
         * @return Intent
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, BluetoothRequiredActivity::class.java)
        }
    }
}
