/*
 * Lays out the manage-users screen from a ManageUsersScreenState and passes every user action to
 * callbacks from the caller, keeping no state of its own. The Scaffold's top bar holds the back
 * button. Its content column stacks the title, the description, the owner list, the invite button
 * and a footer caption, separated by theme spacings. OwnersList uses canRemoveUsers and each
 * entry's position in the list to decide whether that entry gets a remove button. The remove
 * dialog is driven only by the state's dialog field, and the confirm and cancel callbacks go to it
 * unchanged.
 */
package manageusers

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Divider
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import de.mimerix.begaconnect.R
import unnamed.ActionTextButton
import unnamed.AppTheme

/**
 * The system's users: a back button, the title and description, the users (the first one is the
 * owner), the button that invites one, and the confirmation before one is removed.
 */
@Composable
fun ManageUsersScreen(
  uiState: ManageUsersScreenState,
  onBackPressed: () -> Unit,
  onInviteUserClicked: () -> Unit,
  onRemoveUserClicked: (String) -> Unit,
  onRemoveUserConfirmed: (String) -> Unit,
  onRemoveUserCanceled: () -> Unit,
) {
  // The Scaffold hands its content the paddingValues that keep the column clear of the top bar.
  Scaffold(
    topBar = {
      Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Start) {
        IconButton(onClick = onBackPressed, modifier = Modifier.padding(start = 4.dp, top = 4.dp), content = ComposableSingletons.lambda1)
      }
    },
  ) { paddingValues ->
    val theme = AppTheme
    // The Scaffold padding is applied first, so the theme's horizontal padding is added inside it
    // rather than replacing it.
    Column(modifier = Modifier.padding(paddingValues).padding(horizontal = theme.dimensions.horizontalPadding)) {
      Spacer(Modifier.height(theme.dimensions.topSpacing))
      Text(stringResource(R.string.manage_users_title), style = theme.typography.titleStyle)
      Spacer(Modifier.height(theme.dimensions.titleSpacing))
      Text(stringResource(R.string.manage_users_description), style = theme.typography.bodyStyle)
      Spacer(Modifier.height(theme.dimensions.itemSpacing))
      // Removing a user only reports the owner's string upward. Whether the dialog appears depends
      // on the state the caller supplies next.
      OwnersList(uiState.owners, uiState.canRemoveUsers, onRemoveUserClicked)
      Spacer(Modifier.height(theme.dimensions.sectionSpacing))
      // The negative offset pulls the button into line with the text above it.
      ActionTextButton(stringResource(R.string.invite_user), onInviteUserClicked, Modifier.offset(x = (-8).dp))
      Spacer(Modifier.height(theme.dimensions.itemSpacing))
      Text(stringResource(R.string.manage_users_footer), style = theme.typography.captionStyle)
    }
    // The dialog is placed after the column, so it is not laid out as one of the column's children.
    RemoveUserDialog(uiState.removeUserDialogScreenState, onRemoveUserConfirmed, onRemoveUserCanceled)
  }
}

/**
 * An empty list draws nothing at all, not even a divider. The first entry never gets a remove
 * button, even when canRemoveUsers is true.
 */
@Composable
private fun OwnersList(owners: List<String>, canRemoveUsers: Boolean, onRemoveUserClicked: (String) -> Unit) {
  owners.forEachIndexed { index, owner ->
    if (index == 0) {
      Spacer(Modifier.height(AppTheme.dimensions.itemSpacing))
      // The result is the owner text, one space, then the localized suffix.
      Text(String.format("%s %s", owner, stringResource(R.string.first_owner_suffix)), style = AppTheme.typography.listItemStyle)
      Spacer(Modifier.height(AppTheme.dimensions.itemSpacing))
    } else if (!canRemoveUsers) {
      // The spacers give the text-only rows the same vertical spacing as the first row, while the
      // row with the button has none.
      Spacer(Modifier.height(AppTheme.dimensions.itemSpacing))
      Text(owner, style = AppTheme.typography.listItemStyle)
      Spacer(Modifier.height(AppTheme.dimensions.itemSpacing))
    } else {
      Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
        // The weight makes the name take all the width the button leaves, so long names shrink
        // instead of pushing the button out.
        Text(owner, modifier = Modifier.weight(1f), style = AppTheme.typography.listItemStyle)
        Spacer(Modifier.width(4.dp))
        // Each click handler captures its own owner, so every button reports its own entry.
        IconButton(onClick = { onRemoveUserClicked(owner) }, content = ComposableSingletons.lambda2)
      }
    }
    // A divider follows every entry, the last one included.
    Divider(color = AppTheme.colors.dividerColor, thickness = 1.dp)
  }
}
