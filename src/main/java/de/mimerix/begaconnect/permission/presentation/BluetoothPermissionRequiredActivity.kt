package de.mimerix.begaconnect.permission.presentation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import de.mimerix.begaconnect.R
import util.LocaleUtils

/**
 * Asks for BLUETOOTH_SCAN and BLUETOOTH_CONNECT together and finishes with RESULT_OK only when
 * both are held, or RESULT_CANCELED when the close icon is tapped.
 */
class BluetoothPermissionRequiredActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_bluetooth_permission_required)

        setupViews()
    }

    override fun onResume() {
        super.onResume()

        // Automatically return if we got the required permissions
        if (!LocaleUtils.hasBluetoothScanPermission(this) || !LocaleUtils.hasBluetoothConnectPermission(this)) {
            // Stays open unless both permissions are held, so coming back from app settings with
            // only one granted keeps the notice visible.
            return
        }

        setResult(RESULT_OK)
        finish()
    }

    private fun setupViews() {
        val request: Button = findViewById(R.id.allow_bluetooth_permission_request_button)

        findViewById<ImageView>(R.id.allow_bluetooth_permission_close_icon).setOnClickListener(::onCancelClicked)

        // Change button text if permission cannot be requested
        if (isPermanentlyDenied()) {
            request.setText(R.string.allow_permission_open_settings)
        } else {
            request.setText(R.string.allow_permission_allow)
        }

        request.setOnClickListener(::onRequestClicked)
    }

    private fun onCancelClicked(view: View?) {
        setResult(RESULT_CANCELED)
        finish()
    }

    private fun onRequestClicked(view: View?) {
        // If permission cannot be requested, open app settings
        if (isPermanentlyDenied()) {
            LocaleUtils.openAppSettings(this)

            return
        }

        permissionLauncher.launch(arrayOf(android.Manifest.permission.BLUETOOTH_SCAN, android.Manifest.permission.BLUETOOTH_CONNECT))
    }

    private var hasRequestedPermissions = false

    /**
     * Check if the permission has been permanently denied. This is the case, for example, if the
     * user checked the "Don't show this again" box and denied it.
     */
    private fun isPermanentlyDenied(): Boolean {
        val canShowScan = shouldShowRequestPermissionRationale(android.Manifest.permission.BLUETOOTH_SCAN)
        val canShowConnect = shouldShowRequestPermissionRationale(android.Manifest.permission.BLUETOOTH_CONNECT)

        // True only after a request has completed, neither permission is held and the system would
        // skip the rationale for at least one of them. If one permission is already granted, this
        // stays false and the button keeps asking again.
        return hasRequestedPermissions &&
                (!canShowScan || !canShowConnect) &&
                !LocaleUtils.hasBluetoothScanPermission(this) &&
                !LocaleUtils.hasBluetoothConnectPermission(this)
    }

    /**
     * Registered as a property initializer so that registration happens before the activity is
     * started, which the result API requires.
     */
    private val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { grantedMap ->
        val isGranted = grantedMap.values.all { it }

        // An empty map counts as failure even though all() on no values is true, so a cancelled or
        // interrupted request does not report success.
        if (isGranted && grantedMap.isNotEmpty()) {
            setResult(RESULT_OK)
            finish()

            return@registerForActivityResult
        }

        // Display view if permission could not be requested
        hasRequestedPermissions = true
        setupViews()
    }

    companion object {
        /**
         * Creates an intent to be used for launching the activity.
         *
         * @param context Activity context
         * @return Intent
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, BluetoothPermissionRequiredActivity::class.java)
        }
    }
}
