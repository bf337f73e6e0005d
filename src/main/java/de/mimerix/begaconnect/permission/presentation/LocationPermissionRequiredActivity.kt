package de.mimerix.begaconnect.permission.presentation

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import de.mimerix.begaconnect.R
import permission.RationaleQueryUseCase
import permission.SetEnabledUseCase
import app.services.ServiceFactory
import util.LocaleUtils

/**
 * Displays a notice that the location permission is required and needs to be granted by the user.
 * This activity works differently depending on whether the user already sees the App settings
 * for the first time or if he has already made his choices.
 * <p>
 *  In the first case a normal request notice is displayed that only explains the problem and also
 *  presents the button which triggers the request of the permission using a system dialog.
 * </p>
 * <p>
 *  In the second case a notice that the permission has been permanently denied is displayed which
 *  also tells the user to manually take the next steps. A link to the settings page is presented
 *  for this purpose.
 * </p>
 * This activity also provide a callback handler for the permission request. The callback will return
 * with the [Activity.RESULT_OK] result if the permission has been granted, or with
 * [Activity.RESULT_CANCELED] if the user closes the notice.
 */
class LocationPermissionRequiredActivity : AppCompatActivity() {

    private val locationPermissionChecker = ServiceFactory.createSecond()
    private val locationPermissionStore = ServiceFactory.createFourth()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setupLayout()
        setupClickListeners()
    }

    override fun onResume() {
        super.onResume()

        // Automatically return if we got the required permission
        if (!LocaleUtils.hasFineLocationPermission(this) || !LocaleUtils.hasCoarseLocationPermission(this)) {
            return
        }

        setResult(RESULT_OK)
        finish()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        when (requestCode) {
            REQUEST_CODE_PERMISSION_FINE_LOCATION -> {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
                    setResult(RESULT_OK)
                    finish()
                } else { // Permission denied!
                    // Display view if permission could not be requested
                    if (isPermanentlyDenied()) {
                        setupLayout()
                        setupClickListeners()
                    }
                }
            }
        }
    }

    private fun onCancelClicked(view: View?) {
        setResult(RESULT_CANCELED)
        finish()
    }

    private fun onRequestClicked(view: View) {
        // If permission cannot be requested, open app settings
        if (isPermanentlyDenied()) {
            LocaleUtils.openAppSettings(this)
            return
        }

        // Store that we already requested the permission
        locationPermissionStore.transform(SetEnabledUseCase.Params(true))

        // Otherwise open permission popup
        requestPermissions(
                arrayOf(
                        android.Manifest.permission.ACCESS_COARSE_LOCATION,
                        android.Manifest.permission.ACCESS_FINE_LOCATION
                ),
                REQUEST_CODE_PERMISSION_FINE_LOCATION
        )
    }

    /**
     * Check if the permission has been permanently denied. This is the case, for example, if the
     * user checked the "Don't show this again" box and denied it.
     */
    private fun isPermanentlyDenied(): Boolean =
            (!shouldShowRequestPermissionRationale(android.Manifest.permission.ACCESS_COARSE_LOCATION) ||
                    !shouldShowRequestPermissionRationale(android.Manifest.permission.ACCESS_FINE_LOCATION)) &&
                    locationPermissionChecker.transform(RationaleQueryUseCase.Input())

    /**
     * Determines whether to display the request layout or the denial layout.
     */
    private fun setupLayout() {
        // Determine from current permission state which layout to display
        if (isPermanentlyDenied()) {
            setContentView(R.layout.activity_location_permission_denied)
        } else {
            setContentView(R.layout.activity_location_permission_required)
        }
    }

    /**
     * Must run after setupLayout, because setContentView replaces the views these listeners attach
     * to.
     */
    private fun setupClickListeners() {
        findViewById<ImageView>(R.id.allow_location_permission_close_icon).setOnClickListener(::onCancelClicked)
        findViewById<Button>(R.id.allow_location_permission_request_button).setOnClickListener(::onRequestClicked)
    }

    companion object {
        /**
         * Unique request code used for requesting the coarse and fine location permission.
         */
        private const val REQUEST_CODE_PERMISSION_FINE_LOCATION = 100

        /**
         * Creates an intent to be used for launching the activity.
         *
         * @param context Activity context
         * @return Intent
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, LocationPermissionRequiredActivity::class.java)
        }
    }
}
