package app.dialog

import androidx.compose.material.AlertDialog
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.window.DialogProperties
import de.mimerix.begaconnect.R.string as Strings
import unnamed.AppTheme
import unnamed.AppTheme as Theme

/**
 * Shows an alert dialog with a title, a message, a dismiss button labelled from dismissTextRes
 * (default Strings.dismiss) and an optional confirm button; when dismissOnClick is false, both
 * buttons, back press and outside taps are all inert.
 */
@Composable
fun showDialog(
    visible: Boolean,
    title: Int,
    messageRes: Int?,
    message: String? = null,
    buttonTextRes: Int? = null,
    dismissTextRes: Int = Strings.dismiss,
    onButtonClick: (() -> Unit)? = null,
    onDismissed: () -> Unit,
    dismissOnClick: Boolean = true,
) {
    // When not visible, nothing is composed, so the caller's flag alone controls display.
    if (visible) {
        AppTheme {
            AlertDialog(
                onDismissRequest = onDismissed,
                confirmButton = {
                    // The confirm button is only shown when it has a label
                    if (buttonTextRes != null) {
                        // Disabling with dismissOnClick keeps a confirm tap from firing while the
                        // dialog is locked open.
                        TextButton(
                            onClick = remember(onButtonClick) { { onButtonClick?.invoke() } },
                            enabled = dismissOnClick
                        ) {
                            Text(
                                text = stringResource(buttonTextRes),
                                color = if (dismissOnClick) Theme.colors.primary else Theme.colors.disabled
                            )
                        }
                    }
                },
                dismissButton = {
                    TextButton(onClick = onDismissed, enabled = dismissOnClick) {
                        Text(
                            text = stringResource(dismissTextRes),
                            color = if (dismissOnClick) Theme.colors.primary else Theme.colors.disabled
                        )
                    }
                },
                title = {
                    Text(text = stringResource(title))
                },
                text = {
                    // A message resource takes precedence over plain message text
                    if (messageRes != null) {
                        Text(text = stringResource(messageRes))
                    } else if (message != null) {
                        Text(text = message)
                    }
                },
                properties = DialogProperties(
                    dismissOnBackPress = dismissOnClick,
                    dismissOnClickOutside = dismissOnClick
                )
            )
        }
    }
}
