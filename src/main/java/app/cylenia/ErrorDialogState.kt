/*
 * Whether the error dialog is shown and whether its error is the invalid kind.
 */
package app.cylenia

data class ErrorDialogState(val show: Boolean, val isInvalidError: Boolean = false)
