/*
 * Declares what the automation list screen can be asked to show, on top of BaseView: an empty
 * state, the summary list, one automation's detail, or the device-assignment step.
 */
package app.calendar

import app.connection2.BaseView
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.AssignDevicesConfiguration
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.AutomationDetail
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.AutomationShort

/**
 * The view showing the list of automations.
 */
interface AutomationsView : BaseView {
    fun showEmpty()
    fun showAutomations(automations: List<AutomationShort>)
    fun showAutomationDetail(automationDetail: AutomationDetail)
    fun showAssignDevices(assignDevicesConfiguration: AssignDevicesConfiguration)
}
