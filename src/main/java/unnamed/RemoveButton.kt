/*
 * Wraps a Material `TextButton` whose label takes the theme's error colour. The modifier goes to
 * the button, and a tap calls `onClick`.
 */
package unnamed

import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** A text button that removes something, in the theme's error colour. */
@Composable
fun RemoveButton(text: String, onClick: () -> Unit, modifier: Modifier = Modifier) {
    TextButton(onClick = onClick, modifier = modifier) {
        Text(text = text, color = AppTheme.colors.error)
    }
}
