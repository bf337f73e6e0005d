/*
 * Draws a single-line search field that keeps its own copy of the text and reports every change to
 * the caller, including clearing it. Focus decides the trailing icon: a close button while focused
 * with non-empty text, and a search icon when unfocused. The keyboard Done action clears focus,
 * which switches the icon back to search.
 */
package app.ui.search

import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.TextField
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import de.mimerix.begaconnect.R
import unnamed.AppTheme

@Composable
fun SearchField(
    value: String,
    modifier: Modifier = Modifier,
    onValueChanged: (String) -> Unit
) {
    // Used by the Done action to take focus away from this field.
    val focusManager = LocalFocusManager.current
    val focusRequester = remember { FocusRequester() }
    // Starts as true until onFocusChanged reports the field's actual focus state.
    var focused by remember {
        mutableStateOf(true)
    }
    // Seeded from value only on first composition, because remember has no key. Later changes to
    // value from the caller do not replace this text.
    var textValue by remember {
        mutableStateOf(value)
    }

    TextField(
        value = textValue,
        onValueChange = {
            textValue = it
            onValueChanged(textValue)
        },
        modifier = modifier
            .focusRequester(focusRequester)
            .onFocusChanged { focused = it.isFocused },
        keyboardActions = KeyboardActions(
            onDone = {
                focusManager.clearFocus()
            }
        ),
        singleLine = true,
        // While focused, a clear button is shown for non-empty text; otherwise a search icon.
        trailingIcon = {
            if (focused) {
                // When the field is focused and the text is empty, no trailing icon is shown.
                if (textValue.isNotEmpty()) {
                    // Clearing also goes through onValueChanged, so the caller receives the empty
                    // string.
                    IconButton(
                        onClick = {
                            textValue = ""
                            onValueChanged(textValue)
                        }
                    ) {
                        Icon(
                            imageVector = Icons.Filled.Close,
                            contentDescription = null
                        )
                    }
                }
            } else {
                // No content description is given, and the icon is tinted with the theme's
                // onSurface color.
                Icon(
                    painter = painterResource(R.drawable.ic_search),
                    contentDescription = null,
                    tint = AppTheme.colors.onSurface
                )
            }
        }
    )
}
