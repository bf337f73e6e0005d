/*
 * Gives composables the app's names for Material theme values. Invoking `AppTheme` wraps content
 * in `MaterialTheme` with its defaults. `colors` and `typography` build a fresh wrapper on every
 * read from the current `MaterialTheme`, so they follow whatever theme encloses the caller;
 * `dimensions` is one fixed instance.
 */
package unnamed

import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.unit.dp

/**
 * The app's Compose theme: Material with the default colours and type, and the app's names for
 * them.
 */
object AppTheme {
    @Composable
    operator fun invoke(content: @Composable () -> Unit) {
        MaterialTheme(content = content)
    }

    val colors: Colors
        @Composable @ReadOnlyComposable get() = Colors(MaterialTheme.colors)

    val typography: Typography
        @Composable @ReadOnlyComposable get() = Typography(MaterialTheme.typography)

    val dimensions = Dimensions()

    class Colors(material: androidx.compose.material.Colors) {
        val primary = material.primary
        val error = material.error
        val onSurface = material.onSurface
        // Disabled is `onSurface` at 38% alpha, and `buttonTextDisabled` reuses that same colour.
        val disabled = material.onSurface.copy(alpha = 0.38f)
        val buttonTextEnabled = primary
        val buttonTextDisabled = disabled
        val displayStyleIcon = material.onSurface
        val itemBackground = material.surface
        val itemIcon = material.primary
        val iconColor = material.onSurface
        val dividerColor = material.onSurface.copy(alpha = 0.12f)
    }

    class Typography(material: androidx.compose.material.Typography) {
        /**
         * Several names share one Material style: `body1`, `body`, `bodyStyle` and `listItemStyle`
         * all use `body1`, while `title` and `titleStyle` both use `h5`. Each name is mapped
         * separately, so changing one leaves the others as they are.
         */
        val body1 = material.body1
        val caption = material.caption
        val sectionTitle = material.subtitle1
        val itemLabel = material.button
        val title = material.h5
        val label = material.subtitle2
        val body = material.body1
        val titleStyle = material.h5
        val bodyStyle = material.body1
        val captionStyle = material.caption
        val listItemStyle = material.body1
    }

    class Dimensions {
        val itemSpacing = 8.dp
        val small = 8.dp
        val medium = 16.dp
        val screenPadding = 16.dp
        val headerSpacing = 24.dp
        val horizontalPadding = 16.dp
        val topSpacing = 16.dp
        val titleSpacing = 8.dp
        val sectionSpacing = 24.dp
    }
}
