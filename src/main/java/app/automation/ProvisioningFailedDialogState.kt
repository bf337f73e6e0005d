/*
 * Whether the provisioning-failed dialog is shown, plus its connectors text.
 */
package app.automation

data class ProvisioningFailedDialogState(
    val show: Boolean,
    val connectors: String,
)
