/*
 * Shows a modal alert for an invitation error when show is true, and nothing otherwise. The
 * isInvalidError flag picks the title and message pair: true gives the invalid texts and false the
 * generic ones. The only way out is the OK button, which calls onOkClicked. The caller must then
 * pass show as false, for example through CyleNiaViewModel.updateState(false), or the dialog stays
 * up.
 */
package app.cylenia

import androidx.compose.material.AlertDialog
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.window.DialogProperties
import de.mimerix.begaconnect.R
import unnamed.AppTheme

@Composable
fun ErrorDialog(
    show: Boolean,
    isInvalidError: Boolean,
    onOkClicked: () -> Unit
) {
    if (show) {
        AppTheme {
            AlertDialog(
                onDismissRequest = {},
                confirmButton = {
                    TextButton(onClick = { onOkClicked() }) {
                        Text(text = stringResource(id = R.string.generic_ok))
                    }
                },
                title = {
                    Text(
                        text = stringResource(id = if (isInvalidError) R.string.manage_users_invitation_error_invalid_title
                                else R.string.manage_users_invitation_error_generic_title)
                    )
                },
                text = {
                    Text(
                        text = stringResource(id = if (isInvalidError) R.string.manage_users_invitation_error_invalid_message
                            else R.string.manage_users_invitation_error_generic_message)
                    )
                },
                // The dialog can only be closed through the OK button.
                properties = DialogProperties(dismissOnBackPress = false, dismissOnClickOutside = false)
            )
        }
    }
}
