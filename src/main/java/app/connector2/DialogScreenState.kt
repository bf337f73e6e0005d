/*
 * Holds the rename dialog state and whether the leave-system dialog is shown.
 */
package app.connector2

import app.dialog.EnterNameDialogState

data class DialogScreenState(
    val renameDialogState: EnterNameDialogState,
    val showLeaveSystemDialog: Boolean
)
