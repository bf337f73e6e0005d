/*
 * Gives a function-reference form of SystemView.hideProgress, taking the view as its argument.
 */
package app.connection

object AlertClearer3 {
    fun clearAlert(view: SystemView) = view.hideProgress()
}
