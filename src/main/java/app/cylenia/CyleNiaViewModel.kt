/*
 * Keeps the error dialog's state in a StateFlow that starts hidden, and updateState replaces the
 * whole value.
 */
package app.cylenia

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class CyleNiaViewModel : ViewModel() {

    private val mutableState: MutableStateFlow<ErrorDialogState> =
        MutableStateFlow(ErrorDialogState(false))
    val state: StateFlow<ErrorDialogState> = mutableState.asStateFlow()

    /**
     * Leaving out isInvalidError resets it to false, so updateState(true) shows the generic error.
     */
    fun updateState(show: Boolean, isInvalidError: Boolean = false) {
        mutableState.value = ErrorDialogState(show, isInvalidError)
    }
}
