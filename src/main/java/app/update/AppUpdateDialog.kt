/*
 * Shows a modal update prompt when showDialog is true, and composes nothing otherwise. Back press,
 * outside taps and the dismiss request are all ignored, so the buttons are the only way out. Each
 * button only calls the caller's callback and the dialog never hides itself, so the caller must
 * set showDialog to false. isSkippable both adds the skip button and picks the skip or force
 * message text.
 */
package app.update

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.AlertDialog
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties
import de.mimerix.begaconnect.R
import unnamed.AppTheme

@Composable
fun showAppUpdateDialog(
    showDialog: Boolean,
    isSkippable: Boolean,
    onUpdateClicked: () -> Unit,
    onSkipClicked: () -> Unit,
    onCloseClicked: () -> Unit
) {
    if (showDialog) {
        AppTheme {
            AlertDialog(
                // The dialog can only be left through its buttons
                onDismissRequest = {},
                buttons = {
                    Column(
                        modifier = Modifier.fillMaxWidth().padding(end = 4.dp),
                        horizontalAlignment = Alignment.End
                    ) {
                        // Buttons stack vertically and sit right-aligned with a 4 dp end inset,
                        // with update first.
                        TextButton(
                            onClick = onUpdateClicked
                        ) {
                            Text(text = stringResource(id = R.string.app_update_alert_button_update))
                        }
                        // The close button appears whether or not the update is skippable.
                        TextButton(
                            onClick = onCloseClicked
                        ) {
                            Text(text = stringResource(id = R.string.app_update_alert_button_close))
                        }
                        // Only the skippable case gets a third button, placed last, under update
                        // and close.
                        if (isSkippable) {
                            TextButton(
                                onClick = onSkipClicked
                            ) {
                                Text(text = stringResource(id = R.string.app_update_alert_button_skip))
                            }
                        }
                    }
                },
                title = {
                    Text(text = stringResource(id = R.string.app_update_alert_title))
                },
                text = {
                    Text(
                        text = stringResource(
                            id = when (isSkippable) {
                                true -> R.string.app_update_alert_message_skip

                                // A non-skippable update shows the force message, which matches
                                // the missing skip button.
                                false -> R.string.app_update_alert_message_force
                            }
                        )
                    )
                },
                properties = DialogProperties(dismissOnBackPress = false, dismissOnClickOutside = false)
            )
        }
    }
}
