/*
 * Shows the scene hint dialog while isVisible is true, passing the work on to showDialog.
 */
package app.calendar

import androidx.compose.runtime.Composable
import app.dialog.showDialog
import de.mimerix.begaconnect.R

@Composable
fun SceneDialog(
    isVisible: Boolean,
    onCreateScene: () -> Unit,
    onCancel: () -> Unit
) {
    // The button with the dismiss label calls onCreateScene, and onDismissed is wired to onCancel.
    showDialog(
        visible = isVisible,
        title = R.string.hint_scene,
        messageRes = R.string.hint_scene_description,
        buttonTextRes = R.string.button_dismiss,
        onButtonClick = onCreateScene,
        onDismissed = onCancel
    )
}
