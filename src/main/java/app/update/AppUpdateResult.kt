/*
 * Three outcomes of the update check: forced, optional or no update.
 */
package app.update

sealed class AppUpdateResult {
    object ForceUpdate : AppUpdateResult()
    object OptionalUpdate : AppUpdateResult()
    object NoUpdate : AppUpdateResult()
}
