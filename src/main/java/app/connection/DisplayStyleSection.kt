/*
 * Draws a section with a title and a row of controls: two raised, rounded buttons that call the
 * caller's all-on and all-off callbacks, then an icon button at the far end that shows the current
 * children display style. drawDisplayStyleBar handles the layout and chooses the toggle icon, and
 * drawDisplayStyleItem draws each labelled button. Nothing here keeps state: the caller owns
 * childrenDisplayStyle and must pass a new value after devicesDisplayStyleClicked fires, or the
 * icon stays the same.
 */
package app.connection

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import de.mimerix.begaconnect.R
import unnamed.AppTheme

/**
 * Only childrenDisplayStyle controls what this draws. The three click lambdas are passed straight
 * through to their buttons without being wrapped.
 */
@Composable
fun drawDisplayStyleBar(
    childrenDisplayStyle: ChildrenDisplayStyle,
    allOnClicked: () -> Unit,
    allOffClicked: () -> Unit,
    devicesDisplayStyleClicked: () -> Unit,
) {
    Column {
        Text(
            text = stringResource(id = R.string.section_title),
            style = AppTheme.typography.sectionTitle
        )
        Spacer(modifier = Modifier.height(4.dp))
        Row(verticalAlignment = Alignment.CenterVertically) {
            drawDisplayStyleItem(
                iconId = R.drawable.on_icon,
                labelId = R.string.on,
                onClick = allOnClicked
            )
            Spacer(modifier = Modifier.width(AppTheme.dimensions.itemSpacing))
            drawDisplayStyleItem(
                iconId = R.drawable.off_icon,
                labelId = R.string.off,
                onClick = allOffClicked
            )
            // This fixed gap comes before the weighted spacer, so the toggle stays at least
            // itemSpacing away from the Off button even when the weighted spacer gets no width.
            Spacer(modifier = Modifier.width(AppTheme.dimensions.itemSpacing))
            // Pushes the display style toggle to the end of the row
            Spacer(Modifier.weight(1f))
            TextButton(onClick = devicesDisplayStyleClicked) {
                Image(
                    painter = painterResource(
                        id = when (childrenDisplayStyle) {
                            ChildrenDisplayStyle.GRID -> R.drawable.grid
                            ChildrenDisplayStyle.LIST -> R.drawable.list
                        }
                    ),
                    contentDescription = null,
                    colorFilter = ColorFilter.tint(AppTheme.colors.displayStyleIcon)
                )
            }
        }
    }
}

/**
 * The opt-in is needed because the Surface overload that takes onClick is marked experimental in
 * Compose Material.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
private fun drawDisplayStyleItem(
    iconId: Int,
    labelId: Int,
    onClick: () -> Unit
) {
    // The Surface handles both the click and the look, so the whole rounded shape, including its
    // padding, is the touch target.
    Surface(
        onClick = onClick,
        shape = RoundedCornerShape(8.dp),
        color = AppTheme.colors.itemBackground,
        elevation = 4.dp
    ) {
        // The horizontal padding is twice the vertical padding, which gives the icon and label a
        // pill-shaped button around them.
        Row(
            modifier = Modifier.padding(horizontal = 12.dp, vertical = 6.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                painter = painterResource(id = iconId),
                contentDescription = null,
                tint = AppTheme.colors.itemIcon
            )
            Spacer(modifier = Modifier.width(4.dp))
            Text(
                text = stringResource(id = labelId),
                style = AppTheme.typography.itemLabel
            )
        }
    }
}
