/*
 * Chooses which requirement screen the view shows by checking the observer's requirements in a
 * fixed order: Bluetooth permission, Bluetooth enabled, location permission, then location
 * enabled. Only the first unmet requirement is shown. Subclasses get onRequirementsMet when the
 * requirements report that they are satisfied, and the observer is closed when the presenter is
 * destroyed.
 */
package requirement.ui

import device.requirements.RequirementsObserver
import mvp.safeDeliverToView
import mvp.BasePresenter

abstract class RequirementPresenter<View : RequirementView>(
    private val requirementsUpdater: RequirementsObserver
) : BasePresenter<View>() {

    override fun onDestroy() {
        super.onDestroy()
        requirementsUpdater.close()
    }

    fun checkRequirements() {
        val requirements = requirementsUpdater.requirements

        if (requirements.isSatisfied) {
            onRequirementsMet()
        } else if (!requirements.hasBluetoothPermission) {
            safeDeliverToView { showBluetoothPermissionRequired() }
        } else if (!requirements.isBluetoothEnabled) {
            safeDeliverToView { showBluetoothRequired() }
        } else if (!requirements.hasLocationPermission) {
            safeDeliverToView { showLocationPermissionRequired() }
        } else if (!requirements.isLocationEnabled) {
            safeDeliverToView { showLocationRequired() }
        }
    }

    fun onRequirementResolved() {
        // refresh runs before checkRequirements reads the requirements again.
        requirementsUpdater.refresh()
        checkRequirements()
    }

    abstract fun onRequirementsMet()
}
