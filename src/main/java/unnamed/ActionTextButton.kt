/*
 * Wraps a Material `TextButton` whose label takes the primary colour from `AppTheme`. The modifier
 * goes to the button, and a tap calls `onClick`.
 */
package unnamed

import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** A text button for a screen's main action, in the theme's primary colour. */
@Composable
fun ActionTextButton(text: String, onClick: () -> Unit, modifier: Modifier = Modifier) {
    TextButton(onClick = onClick, modifier = modifier) {
        Text(text = text, color = AppTheme.colors.primary)
    }
}
