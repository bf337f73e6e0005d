package app.calendar

import de.mimerix.begaconnect.R

/** The texts of the dialog that names a new scene. */
object SceneNameLabels {
    const val TITLE = R.string.scene_name_dialog_title
    const val LABEL = R.string.scene_name_dialog_label
}
