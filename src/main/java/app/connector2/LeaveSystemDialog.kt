package app.connector2

import androidx.compose.runtime.Composable
import app.dialog.showDialog
import app.systems.R

/**
 * Confirmation before leaving a system; both callbacks come from the caller, and the dialog is
 * shown only while show is true.
 */
@Composable
fun LeaveSystemDialog(
    show: Boolean,
    onLeaveClicked: () -> Unit,
    onDismiss: () -> Unit
) {
    showDialog(
        show = show,
        title = R.string.leave_system_title,
        message = R.string.leave_system_message,
        action = R.string.leave_system_positive_button,
        cancel = R.string.leave_system_negative_button,
        onAction = onLeaveClicked,
        onDismiss = onDismiss
    )
}
