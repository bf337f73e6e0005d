/*
 * Renders ManageUsersScreen from the current state and routes each of its callbacks to a view
 * model method, reached through the fragment's companion accessor.
 */
package de.mimerix.begaconnect.usermanagement

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import manageusers.ManageUsersScreen
import manageusers.ManageUsersScreenState

@Composable
fun UsersScreenContent(
    fragment: ManageUsersFragment,
    state: State<ManageUsersScreenState>
) {
    val viewModel = ManageUsersFragment.viewModelOf(fragment)

    // Reading state.value here recomposes this function on each new state. Remove clicks open the
    // dialog, and cancelling closes it.
    ManageUsersScreen(
        uiState = state.value,
        onBackPressed = viewModel::onBackPressed,
        onInviteUserClicked = viewModel::onInviteUserClicked,
        onRemoveUserClicked = viewModel::showInviteDialog,
        onRemoveUserConfirmed = viewModel::onRemoveUserConfirmed,
        onRemoveUserCanceled = viewModel::hideInviteDialog
    )
}
