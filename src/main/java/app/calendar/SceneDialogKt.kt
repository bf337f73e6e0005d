package app.calendar

import androidx.compose.runtime.Composable
import app.dialog.showDialog
import core.R

@Composable
fun SceneDialog(
    isVisible: Boolean,
    onCreateScene: () -> Unit,
    onCancel: () -> Unit
) {
    // Only a negative button is given. Confirming calls onCreateScene and dismissing calls
    // onCancel.
    showDialog(
        isVisible = isVisible,
        title = R.string.hint_scene,
        description = R.string.hint_scene_description,
        negativeButton = R.string.button_dismiss,
        listener = onCreateScene,
        onDismiss = onCancel
    )
}
