/*
 * Shows a Compose alert dialog in which the user types a name and confirms or cancels it. Whether
 * anything appears is decided only by uiState.show, and uiState also supplies the starting name,
 * whether confirming is allowed and an optional error message. The typed text lives in saveable
 * local state and goes out only through onConfirmed when the confirm button is pressed. Both the
 * cancel button and a dismiss request call onDismissed. After the dialog body appears, focus moves
 * to the text field one frame later.
 */
package app.dialog

import unnamed.AppTheme
import unnamed.AppTheme as Theme
import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.AlertDialog
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.TextField
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties
import de.mimerix.begaconnect.R.string as DialogStrings
import kotlinx.coroutines.android.awaitFrame

// region 1. EnterNameDialog

@Composable
fun EnterNameDialog(
    @StringRes labelRes: Int = DialogStrings.defaultLabel,
    @StringRes titleRes: Int,
    @StringRes hintRes: Int = DialogStrings.defaultHint,
    @StringRes confirmRes: Int = DialogStrings.defaultConfirm,
    @StringRes cancelRes: Int = DialogStrings.defaultCancel,
    uiState: EnterNameDialogState,
    show: Boolean = false,
    onDismissed: () -> Unit,
    onConfirmed: (String) -> Unit
) {

    // Remembered so that the modifier on the text field and the focus request in the effect below
    // use the same requester across recompositions.
    val focusRequester = remember {
        FocusRequester()
    }

    // The entered text is restored from the initial name whenever the dialog's visibility changes
    var textState by rememberSaveable(uiState.show, stateSaver = TextFieldValue.Saver) {
        // The cursor is placed after the last character, so for an initial name "Anna" the
        // selection is TextRange(4) and typing appends to it. The saver keeps both text and
        // selection across saved-state restoration.
        mutableStateOf(
            TextFieldValue(
                text = uiState.initialName,
                selection = TextRange(uiState.initialName.length)
            )
        )
    }

    // Only uiState.show controls visibility; the show parameter only changes whether the confirm
    // button may be enabled.
    if (uiState.show) {
        AppTheme {

            // 1-1. 다이얼로그 속성 설정
            val properties = DialogProperties(usePlatformDefaultWidth = false)

            // 1-2. 다이얼로그 모디파이
            val modifier = Modifier
                .padding(horizontal = 40.dp)
                .fillMaxWidth()

            // Confirm is enabled only if uiState allows it and either show is true or the text is
            // non-empty. With confirming allowed, show false and empty text it is disabled, and
            // typing "A" enables it. With show true it stays enabled even when the field is empty.
            AlertDialog(
                onDismissRequest = onDismissed,
                confirmButton = {
                    val isEnabled = uiState.isConfirmButtonEnabled && (show || textState.text.isNotEmpty())
                    TextButton(
                        onClick = { onConfirmed(textState.text) },
                        enabled = isEnabled
                    ) {
                        // The label colour follows the same enabled flag, so a disabled button
                        // also looks disabled.
                        val labelColor = if (isEnabled) {
                            Theme.colors.buttonTextEnabled
                        } else {
                            Theme.colors.buttonTextDisabled
                        }
                        Text(
                            text = stringResource(confirmRes), color = labelColor
                        )
                    }
                },
                modifier = modifier,
                dismissButton = {
                    TextButton(onClick = onDismissed) {
                        // Cancel does the same as tapping outside or pressing back, calling
                        // onDismissed without passing the text.
                        Text(text = stringResource(cancelRes))
                    }
                },
                title = {
                    Text(text = stringResource(labelRes))
                },
                text = {
                    Column {
                        // The dialog's title slot shows labelRes, while the titleRes string sits
                        // here in the body above the field.
                        Text(text = stringResource(titleRes))
                        Spacer(Modifier.height(16.dp))
                        TextField(
                            value = textState,
                            onValueChange = {
                                textState = it
                            },
                            modifier = Modifier.focusRequester(focusRequester),
                            textStyle = Theme.typography.body1,
                            label = {
                                Text(text = stringResource(hintRes))
                            },
                            trailingIcon = {
                                if (textState.text.isNotEmpty()) {
                                    // Clearing replaces the whole value, resetting the selection.
                                    // This also hides the icon and, when show is false, disables
                                    // confirm.
                                    IconButton(onClick = { textState = TextFieldValue("") }) {
                                        Icon(Icons.Filled.Clear, contentDescription = null)
                                    }
                                }
                            },
                            isError = uiState.errorMessageRes != null,
                            singleLine = true
                        )
                        // The same non-null check that marks the field as an error adds the
                        // message text under it.
                        if (uiState.errorMessageRes != null) {
                            Text(
                                text = stringResource(uiState.errorMessageRes),
                                modifier = Modifier.padding(start = 16.dp, top = 4.dp),
                                color = Theme.colors.error,
                                style = Theme.typography.caption
                            )
                        }

                        // 7-1. 오토 포커스
                        LaunchedEffect(Unit) {
                            // Waiting one frame lets the text field attach its focusRequester
                            // modifier before focus is requested. Because the effect is keyed on
                            // Unit, this runs each time the dialog body enters composition.
                            awaitFrame()
                            focusRequester.requestFocus()
                        }
                    }
                },
                properties = properties
            )
        }
    }
}

// endregion
