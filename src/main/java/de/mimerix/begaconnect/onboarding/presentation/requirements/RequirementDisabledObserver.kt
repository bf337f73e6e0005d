/*
 * Watches Bluetooth and location state for a fragment and opens a screen asking the user to turn
 * on whichever one is off. The observer attaches itself to the host lifecycle when built. It then
 * adds both listeners on each start and removes them on each stop, so state changes are acted on
 * only while the host is started.
 */
package de.mimerix.begaconnect.onboarding.presentation.requirements

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import de.mimerix.begaconnect.permission.presentation.BluetoothRequiredActivity
import de.mimerix.begaconnect.permission.presentation.LocationRequiredActivity
import monitor.BluetoothMonitor as BluetoothChecker
import monitor.LocationMonitor as LocationChecker

/**
 * Observes bluetooth + location requirements while parent lifecycle is in started state. Starts
 * respective activities whenever requirements are not met.
 */
class RequirementDisabledObserver(private val host: Fragment) : DefaultLifecycleObserver {

    init {
        host.lifecycle.addObserver(this)
    }

    /**
     * requireContext throws unless the host is attached to a context, so this observer must be
     * created only after attachment.
     */
    private val context: Context = host.requireContext()
    private val bluetoothChecker = BluetoothChecker(context)
    private val locationChecker = LocationChecker(context)

    override fun onStart(owner: LifecycleOwner) {
        bluetoothChecker.addListener(bluetoothStateListener)
        locationChecker.addListener(locationStateListener)
    }

    override fun onStop(owner: LifecycleOwner) {
        bluetoothChecker.removeListener(bluetoothStateListener)
        locationChecker.removeListener(locationStateListener)
    }

    /**
     * The listeners are stored in fields so onStop removes the very instances that onStart added.
     * A true reading does nothing, and every false reading launches the Bluetooth screen again.
     */
    private val bluetoothStateListener = { state: Boolean ->
        when (state) {
            true -> Unit
            false -> {
                val intent = BluetoothRequiredActivity.createIntent(context)
                host.startActivity(intent)
            }
        }
    }

    private val locationStateListener = { state: Boolean ->
        when (state) {
            true -> Unit
            false -> {
                val intent = LocationRequiredActivity.createIntent(context)
                host.startActivity(intent)
            }
        }
    }
}
