/*
 * Shows the confirmation for leaving a system through the shared showDialog helper, with a fixed
 * title, message and button texts.
 */
package app.connector2

import androidx.compose.runtime.Composable
import app.dialog.showDialog
import de.mimerix.begaconnect.R

@Composable
fun LeaveSystemDialog(
    show: Boolean,
    onLeaveClicked: () -> Unit,
    onDismiss: () -> Unit
) {
    // Visibility follows show alone, so the caller's state decides when the dialog appears and
    // goes away.
    showDialog(
        visible = show,
        title = R.string.leave_system_title,
        messageRes = R.string.leave_system_message,
        buttonTextRes = R.string.leave_system_positive_button,
        dismissTextRes = R.string.leave_system_negative_button,
        onButtonClick = onLeaveClicked,
        onDismissed = onDismiss
    )
}
