package de.mimerix.begaconnect.permission.presentation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import databinding.LocationRequiredBinding
import monitor.LocationMonitor as LocationStateMonitor

/**
 * Displays a notice that location needs to be enabled, with a button leading to the location
 * settings. Returns with [Activity.RESULT_OK] once location is reported as enabled, or with
 * [Activity.RESULT_CANCELED] if the user closes the notice.
 */
class LocationRequiredActivity : AppCompatActivity() {

    private var locationStateMonitor: LocationStateMonitor? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val binding = LocationRequiredBinding.inflate(layoutInflater)

        setContentView(binding.root)

        with(binding) {
            cancelButton.setOnClickListener(::onCancelClicked)
            settingsButton.setOnClickListener(::onSettingsClicked)
        }
    }

    override fun onPause() {
        super.onPause()

        // Stopped while paused, and a new monitor is created on each resume, so returning from the
        // settings screen starts a fresh listener.
        locationStateMonitor?.removeListener(locationStateCallback)
    }

    override fun onResume() {
        super.onResume()

        locationStateMonitor = LocationStateMonitor(applicationContext).also {
            it.addListener(locationStateCallback)
        }
    }

    private fun onCancelClicked(view: View?) {
        setResult(RESULT_CANCELED)
        finish()
    }

    private fun onSettingsClicked(view: View?) {
        // The result of the settings screen is not read. Completion comes only from the monitor
        // callback after resume.
        startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
    }

    /**
     * Callback for the [LocationStateMonitor].
     */
    private val locationStateCallback: (Boolean) -> Unit = { newState ->
        if (newState) {
            setResult(RESULT_OK)
            finish()
        }
    }

    companion object {
        /**
         * Creates an intent to be used for launching the activity.
         *
         * @param context Activity context
         * @return Intent
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, LocationRequiredActivity::class.java)
        }
    }
}
