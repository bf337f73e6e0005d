package connection

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import dialog.ConnectionLostDialog
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import navigation.ActivityNavigator
import ui.navigateBack

abstract class ConnectionHandlerFragment : Fragment() {

	abstract val viewModel: ConnectionHandlerViewModel

	companion object {
		private const val TAG_DIALOG_CONNECTION_LOST = "TAG_DIALOG_CONNECTION_LOST"
	}

	private fun showConnectionLostDialog() {
		val connectionLostDialog = ConnectionLostDialog()
		connectionLostDialog.setOnConfirmListener {
			navigateToStart()
		}
		// The tag lets onCreate find this dialog again after the fragment is recreated.
		connectionLostDialog.show(childFragmentManager, TAG_DIALOG_CONNECTION_LOST)
	}

	private fun popBackStack() {
		navigateBack()
	}

	private fun navigateToStart() {
		startActivity(ActivityNavigator.createIntent(requireActivity(), "de.mimerix.begaconnect.StartActivity"))
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		// reinitialize ConnectionLostDialog when fragment was recreated
		childFragmentManager.findFragmentByTag(TAG_DIALOG_CONNECTION_LOST)?.let {
			(it as? ConnectionLostDialog)?.setOnConfirmListener {
				navigateToStart()
			}
		}

		// Each flow gets its own child coroutine, because collecting a StateFlow never completes
		// and would block the collectors after it.
		lifecycleScope.launchWhenCreated {
			launch {
				viewModel.connectionLostFlow.collect {
					// A StateFlow hands its current value to every new collector, so only true
					// triggers anything and the initial false does nothing. The flag is reset once
					// the dialog shows, so a recreated fragment doesn't show it twice and a later
					// loss shows it again.
					if (it) {
						showConnectionLostDialog()
						viewModel.connectionLostState.value = false
					}
				}
			}
			launch {
				viewModel.reconnectingFlow.collect {
					if (it) {
						popBackStack()
					}
				}
			}
			launch {
				viewModel.syncingFlow.collect {
					if (it) {
						navigateToStart()
					}
				}
			}
		}
	}
}
