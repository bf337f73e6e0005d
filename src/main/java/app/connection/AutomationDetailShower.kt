/*
 * Keeps one AutomationDetail and shows it on whichever SystemView is passed.
 */
package app.connection

import de.mimerix.begaconnectsdk.gatewayapi.domain.model.AutomationDetail

class AutomationDetailShower(private val detail: AutomationDetail) {
    fun showAutomationDetail(view: SystemView) = view.showAutomation(detail)
}
