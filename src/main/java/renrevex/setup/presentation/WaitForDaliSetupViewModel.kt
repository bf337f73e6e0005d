/*
 * Hands the wait screen's outcome to the search screen through a `StateFlow`. `setResult` replaces
 * the held pair, and collectors receive the current pair immediately. Setting an equal pair again
 * emits nothing, because `StateFlow` skips equal values.
 */
package renrevex.setup.presentation

import androidx.lifecycle.ViewModel
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.SetupStatus
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Shared by the screens of the DALI setup graph: the result of the wait screen (an activity result
 * code and the setup status), for the search screen to act on; null until one is set.
 */
class WaitForDaliSetupViewModel : ViewModel() {
    private val setupStatus = MutableStateFlow<Pair<Int, SetupStatus?>?>(null)

    fun setResult(resultCode: Int, status: SetupStatus?) {
        setupStatus.value = resultCode to status
    }

    fun setupStatusFlow(): StateFlow<Pair<Int, SetupStatus?>?> = setupStatus
}
