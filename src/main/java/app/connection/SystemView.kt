/*
 * Declares the operations the presenter drives on the system screen: navigation, showing fetched
 * gateway models, progress and errors, and rendering the system list. It merges two base view
 * interfaces imported under distinct names.
 */
package app.connection

import app.connection2.BaseView as ConnectionBaseView
import mvp.BaseView
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.RenreVexWithStatus
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.AssignDevicesConfiguration
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.AutomationDetail
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.LightDetail
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.LightProperties

interface SystemView: BaseView, ConnectionBaseView {
    fun finish()
    fun showLightDetail(lightDetail: LightDetail)
    fun showAutomation(automationDetail: AutomationDetail)
    fun showLightProperties(lightProperties: LightProperties)
    fun showAssignDevices(assignDevicesConfiguration: AssignDevicesConfiguration)
    fun showRenreVex(item: RenreVexWithStatus)
    fun showUnsupportedStatus()
    fun hideProgress()
    fun showProgress()
    fun openSettings()
    /**
     * Every call from SystemPresenter passes false; emptiness travels in the model's showEmptyView
     * instead.
     */
    fun showSystem(
        viewModel: SystemViewModel,
        showEmpty: Boolean
    )
}
