/*
 * Whether an update dialog is visible and whether its update may be skipped.
 */
package app.start

data class AppUpdateDialogState(val show: Boolean, val canSkipUpdate: Boolean)
