/*
 * Compose confirmation for removing a user, driven entirely by RemoveUserDialogScreenState. show
 * controls visibility, and email fills the message and is passed back on confirm. dismissOnClick
 * is false while isLoading is true.
 */
package manageusers

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.dialog.showDialog
import de.mimerix.begaconnect.R

/** Whether the remove-user confirmation shows, for which user, and whether the removal runs. */
data class RemoveUserDialogScreenState(val show: Boolean, val email: String, val isLoading: Boolean = false)

/** Asks before a user is removed from the system; confirming is locked while the removal runs. */
@Composable
fun RemoveUserDialog(state: RemoveUserDialogScreenState, onConfirm: (String) -> Unit, onCancel: () -> Unit) {
    /**
     * messageRes is null because the message is already formatted here with the email.
     */
    showDialog(
        visible = state.show,
        title = R.string.remove_user_title,
        messageRes = null,
        message = stringResource(R.string.remove_user_message, state.email),
        buttonTextRes = R.string.remove_user_button,
        onButtonClick = { onConfirm(state.email) },
        onDismissed = onCancel,
        dismissOnClick = !state.isLoading,
    )
}
