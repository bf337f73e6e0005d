/*
 * Lists the four screens a RequirementPresenter can ask for; RequirementFragment launches an
 * activity for each one.
 */
package requirement.ui

import mvp.BaseView

interface RequirementView : BaseView {

    fun showLocationRequired()

    fun showLocationPermissionRequired()

    fun showBluetoothRequired()

    fun showBluetoothPermissionRequired()
}
