package connection

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.event.EventSubscriber as Repository
import kotlinx.coroutines.Job
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import kotlin.coroutines.CoroutineContext

/**
 * This ViewModel consumes Repository SHOW MESSAGE and EVENT UPDATE.
 */
abstract class ConnectionHandlerViewModel(coroutineContext: CoroutineContext = Dispatchers.Main) : ViewModel(), KoinComponent {

	/**
	 * Because the scope builds on viewModelScope, its jobs also end when the ViewModel is cleared.
	 */
	protected val scope = viewModelScope + coroutineContext
	private val repository: Repository by inject()

	/**
	 * This is public and mutable so code outside this class can set or reset the flag.
	 */
	val connectionLostState: MutableStateFlow<Boolean> = MutableStateFlow(false)
	val connectionLostFlow: StateFlow<Boolean> = connectionLostState.asStateFlow()

	private val reconnectingState: MutableStateFlow<Boolean> = MutableStateFlow(false)
	val reconnectingFlow: StateFlow<Boolean> = reconnectingState.asStateFlow()

	val syncingState: MutableStateFlow<Boolean> = MutableStateFlow(false)
	val syncingFlow: StateFlow<Boolean> = syncingState.asStateFlow()

	private var stateJob: Job? = null
	private var eventJob: Job? = null

	init {
		/**
		 * Consume ONLY SHOW MESSAGE state: every close of the event connection. The flow holds
		 * no current state, so nothing is dropped.
		 */
		stateJob = scope.launch {
			repository.messageFlow.collect {
				// The flag stays true until the screen resets it. StateFlow ignores a repeated
				// equal value, so messages before that do not notify collectors again.
				connectionLostState.emit(true)
			}
		}

        /**
         * Consume event update
         */
		eventJob = scope.launch {
			repository.updateFlow.collect {
				// Every update event sets the same flag, and after the first one the fragment sees
				// no further change.
				reconnectingState.emit(true)
			}
		}
	}

	override fun onCleared() {
		super.onCleared()
		// Cancelling a job that is already cancelled has no effect, so the isCancelled check only
		// guards against redundant calls.
		stateJob?.let { if (!it.isCancelled) it.cancel() }
		eventJob?.let { if (!it.isCancelled) it.cancel() }
	}
}
