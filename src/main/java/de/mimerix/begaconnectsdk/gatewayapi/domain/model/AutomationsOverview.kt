/*
 * Holds automation summaries; updateAutomation returns a new copy with the flags of matching
 * automations replaced, and never changes this instance.
 */
package de.mimerix.begaconnectsdk.gatewayapi.domain.model

data class AutomationsOverview(
    val automations: List<AutomationShort>?
) : EntityModel {

    fun updateAutomation(
        automationId: String,
        isUpdating: Boolean,
        provisioningComplete: Boolean
    ): AutomationsOverview {
        return this.copy(
            automations = automations?.map {
                if (it.id == automationId) {
                    it.copy(
                        isUpdating = isUpdating,
                        provisioningComplete = provisioningComplete
                    )
                } else {
                    it
                }
            }
        )
    }
}
