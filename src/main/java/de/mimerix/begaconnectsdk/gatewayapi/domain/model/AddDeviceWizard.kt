/*
 * Closed set of wizard entries: a SetupDali step holding name and id, or a list nesting further
 * entries.
 */
package de.mimerix.begaconnectsdk.gatewayapi.domain.model

sealed class AddDeviceWizard : RenreVexWithStatus {
    data class SetupDali(val name: String, val id: String) : AddDeviceWizard()
    data class AddDeviceWizardList(val setupList: List<AddDeviceWizard>) : AddDeviceWizard()
}
