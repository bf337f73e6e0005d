/*
 * Carries one flag, show, for an error dialog's visibility.
 */
package renrevex.setup.presentation

data class ErrorDialogState(
    val show: Boolean
)
