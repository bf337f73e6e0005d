/*
 * Shows the name-already-taken message on the name-entry view.
 */
package app.dialog

import de.mimerix.begaconnect.R

object NameTakenErrorAction : (EnterNameView) -> Unit {
    override fun invoke(view: EnterNameView) {
        view.showError(R.string.create_project_name_taken_error)
    }
}
