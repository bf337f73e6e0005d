/*
 * Turns SystemView.hideProgress into a reusable function that takes the view as argument.
 */
package app.connection

object ErrorAlertClearer {
    fun clearAlert(view: SystemView) = view.hideProgress()
}
