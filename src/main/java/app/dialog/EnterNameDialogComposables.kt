package app.dialog

import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.runtime.Composable
import g0.a_2

/**
 * Holds the dialog's icon composable so it is created once and reused.
 */
object EnterNameDialogComposables {
    val dialogContent: @Composable () -> Unit = {
        Icon(imageVector = a_2.a(Icons.Filled), contentDescription = null)
    }
}
