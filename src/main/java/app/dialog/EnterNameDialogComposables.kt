/*
 * Holds a reusable composable lambda that draws just a filled clear icon without any accessibility
 * content description.
 */
package app.dialog

import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.runtime.Composable

object EnterNameDialogComposables {
    val dialogContent: @Composable () -> Unit = {
        Icon(imageVector = Icons.Filled.Clear, contentDescription = null)
    }
}
