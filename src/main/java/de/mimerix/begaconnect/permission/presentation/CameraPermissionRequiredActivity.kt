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
import permission.PermissionCheckUseCase
import permission.SetPreferenceUseCase
import app.services.ServiceFactory
import util.LocaleUtils

/**
 * Open so that subclasses can replace the layout and click wiring while keeping the permission
 * flow.
 */
open class CameraPermissionRequiredActivity : AppCompatActivity() {

    private val cameraPermissionChecker = ServiceFactory.createFirst()
    private val cameraPermissionStore = ServiceFactory.createThird()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setupLayout()
        setupClickListeners()
    }

    override fun onResume() {
        super.onResume()

        // Automatically return if we got the required permissions
        if (LocaleUtils.hasCameraPermission(this)) {
            setResult(RESULT_OK)
            finish()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        when (requestCode) {
            REQUEST_CODE_PERMISSION_CAMERA -> {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    run {
                        setResult(RESULT_OK)
                        finish()
                    }
                else // Permission denied!
                {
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
        cameraPermissionStore.transform(SetPreferenceUseCase.Params(true))

        // Otherwise open permission popup
        requestPermissions(arrayOf(android.Manifest.permission.CAMERA), REQUEST_CODE_PERMISSION_CAMERA)
    }

    /**
     * Check if the permission has been permanently denied. This is the case, for example, if the
     * user checked the "Don't show this again" box and denied it.
     */
    protected fun isPermanentlyDenied(): Boolean =
            !shouldShowRequestPermissionRationale(android.Manifest.permission.CAMERA) &&
                    cameraPermissionChecker.transform(PermissionCheckUseCase.Input())

    /**
     * Called again after a denial, so it must be safe to call setContentView repeatedly.
     * setupClickListeners must follow it because the views are replaced.
     */
    open protected fun setupLayout() {
        //Determine from current permission state which layout to display
        if (isPermanentlyDenied()) {
            setContentView(R.layout.activity_camera_permission_denied)
        } else {
            setContentView(R.layout.activity_camera_permission_required)
        }
    }

    open protected fun setupClickListeners() {
        findViewById<ImageView>(R.id.allow_camera_permission_close_icon).setOnClickListener(::onCancelClicked)
        findViewById<Button>(R.id.allow_camera_permission_request_button).setOnClickListener(::onRequestClicked)
    }

    companion object {
        /**
         * Unique request code used for requesting the camera permission.
         */
        private const val REQUEST_CODE_PERMISSION_CAMERA = 101

        /**
         * Creates an intent to be used for launching the activity.
         *
         * @param context Activity context
         * @return Intent
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, CameraPermissionRequiredActivity::class.java)
        }
    }
}
