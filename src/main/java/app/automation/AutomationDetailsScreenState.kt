/*
 * Immutable snapshot of the automation details screen's name and dialogs.
 */
package app.automation

data class AutomationDetailsScreenState(
    val name: String,
    val showDeleteDialog: Boolean,
    val provisioningFailedDialogState: ProvisioningFailedDialogState,
)
