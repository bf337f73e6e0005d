/*
 * Wraps SystemView.hideProgress in a function taking the view, usable as a function reference.
 */
package app.connection

object AlertClearer {
    fun clearAlert(view: SystemView) = view.hideProgress()
}
