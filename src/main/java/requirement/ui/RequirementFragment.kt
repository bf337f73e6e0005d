/*
 * Base fragment that opens a requirement screen whenever its presenter reports that Bluetooth or
 * location access is missing. Each show method launches the matching activity through one shared
 * result launcher. An OK result makes the presenter refresh and check again, which may open the
 * screen for the next unmet requirement. Any other result leaves the flow by popping this
 * fragment's destination.
 */
package requirement.ui

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.navigation.fragment.findNavController
import de.mimerix.begaconnect.permission.presentation.BluetoothPermissionRequiredActivity
import de.mimerix.begaconnect.permission.presentation.BluetoothRequiredActivity
import de.mimerix.begaconnect.permission.presentation.LocationPermissionRequiredActivity
import de.mimerix.begaconnect.permission.presentation.LocationRequiredActivity
import mvp.BaseFragment

abstract class RequirementFragment<Presenter : RequirementPresenter<View>, View : RequirementView> :
    BaseFragment<Presenter, View>(), RequirementView {

    // Re-checks the requirements when a requirement screen reports success, otherwise navigates back
    private val settingsLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        onSettingsResult(it)
    }

    private fun onSettingsResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            presenter.onRequirementResolved()
        } else {
            // popBackStack removes the current destination, so a cancelled or refused screen sends
            // the user back to the previous screen instead of leaving this one waiting.
            findNavController().popBackStack()
        }
    }

    override fun showLocationRequired() {
        settingsLauncher.launch(
            LocationRequiredActivity.createIntent(
                requireContext()
            )
        )
    }

    override fun showLocationPermissionRequired() {
        settingsLauncher.launch(
            LocationPermissionRequiredActivity.createIntent(
                requireContext()
            )
        )
    }

    override fun showBluetoothRequired() {
        settingsLauncher.launch(
            BluetoothRequiredActivity.createIntent(
                requireContext()
            )
        )
    }

    override fun showBluetoothPermissionRequired() {
        settingsLauncher.launch(
            BluetoothPermissionRequiredActivity.createIntent(
                requireContext()
            )
        )
    }
}
