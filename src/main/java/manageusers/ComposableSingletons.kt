/*
 * Provides the two icon contents that the screen's icon buttons reuse: a back arrow and the
 * remove-user drawable. Both are tinted with the theme's icon color and have no content
 * description.
 */
package manageusers

import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import de.mimerix.begaconnect.R
import unnamed.AppTheme

object ComposableSingletons {
  val lambda1: @Composable () -> Unit = {
    Icon(imageVector = Icons.Filled.ArrowBack, contentDescription = null, tint = AppTheme.colors.iconColor)
  }

  val lambda2: @Composable () -> Unit = {
    Icon(painter = painterResource(R.drawable.ic_remove_user), contentDescription = null, tint = AppTheme.colors.iconColor)
  }
}
