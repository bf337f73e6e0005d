/*
 * Describes the name dialog's visibility, starting name, optional error and confirm-button state.
 */
package app.dialog

data class EnterNameDialogState(
    val show: Boolean,
    val initialName: String,
    val errorMessageRes: Int? = null,
    val isConfirmButtonEnabled: Boolean = true,
)
