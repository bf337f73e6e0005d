/*
 * Turns one-off UI events from the manage-users view model into fragment actions: navigating up,
 * opening a share chooser for an invite, or showing a snackbar. ManageUsersFragment passes an
 * instance to the event flow's collect, so emit runs once for each event in order. Events other
 * than these three are ignored.
 */
package de.mimerix.begaconnect.usermanagement

import androidx.core.app.ShareCompat
import androidx.navigation.fragment.findNavController
import de.mimerix.begaconnectsdk.gatewayapi.data.remote.air.model.SystemInvite
import event.UiEvent
import kotlinx.coroutines.flow.FlowCollector
import de.mimerix.begaconnect.R
import app.ui.showFragmentSnackbar

class InviteEventCollector(
    private val fragment: ManageUsersFragment
) : FlowCollector<UiEvent> {
    override suspend fun emit(value: UiEvent) {
        when (value) {
            UiEvent.NavigateBack -> {
                fragment.findNavController().navigateUp()
            }

            is UiEvent.ShareInvite -> {
                (value.value as? SystemInvite)?.let { systemInvite ->
                    val url = fragment.getString(R.string.invite_link_prefix) + systemInvite.secret
                    // The url is the prefix resource followed directly by the secret. The format
                    // string gets the system name first and the url second. A ShareInvite whose
                    // value is not a SystemInvite shares nothing.
                    val text =
                        fragment.getString(R.string.invite_share_text, systemInvite.systemName, url)

                    ShareCompat.IntentBuilder(fragment.requireContext())
                        .setType("text/plain")
                        .setText(text)
                        .startChooser()
                }
            }

            is UiEvent.ShowError -> {
                // No error detail reaches the snackbar, which is given null.
                fragment.showFragmentSnackbar(null)
            }

            else -> Unit
        }
    }

}
