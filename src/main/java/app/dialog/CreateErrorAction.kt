/*
 * Shows the generic create-failure message on the name-entry view.
 */
package app.dialog

import de.mimerix.begaconnect.R

object CreateErrorAction : (EnterNameView) -> Unit {
    override fun invoke(view: EnterNameView) {
        view.showError(R.string.create_project_generic_error)
    }
}
