/*
 * Backs the rename screen by holding the entered name and two enable flags in a StateFlow, and by
 * emitting one-off navigation and error events through an unbounded channel. Saving runs two
 * gateway calls in sequence on the injected GatewayApi: first createGroup with the name, then,
 * only if that succeeds, setTimezone with the device's default zone id. Finished is emitted only
 * after both calls succeed. While a save is in flight, the text field and save button are both
 * disabled; any failure logs, emits ShowError and re-enables them.
 */
package zalveren.connect

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.connector.GatewayApi
import de.mimerix.begaconnectsdk.gatewayapi.data.remote.air.model.ZalveRenSystem
import event.UiEvent
import java.util.TimeZone
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import net.grandcentrix.either.Failure
import net.grandcentrix.either.Success
import timber.log.Timber

class RenameSystemViewModel(
    zalveRenSystem: ZalveRenSystem,
    coroutineContext: CoroutineContext = Dispatchers.IO,
) :
    ViewModel(),
    KoinComponent {

    /**
     * Gateway calls run on viewModelScope with the given context added, IO by default, so they are
     * cancelled when the ViewModel is cleared.
     */
    private val scope = viewModelScope + coroutineContext

    private val repository: GatewayApi by inject()

    /**
     * A null or empty name starts as UnnamedSystemName, which keeps the save button disabled until
     * the user types.
     */
    private var systemName = zalveRenSystem.name.let {
        if (it.isNullOrEmpty()) {
            SystemName.UnnamedSystemName
        } else {
            SystemName.HasName(it)
        }
    }

    /**
     * UNLIMITED capacity means buffer space never runs out, so the trySend in dismiss is never
     * refused for being full.
     */
    private val eventChannel = Channel<UiEvent>(Channel.UNLIMITED)
    val events = eventChannel.receiveAsFlow()

    private val mutableState = MutableStateFlow(
        RenameSystemViewModelState(
            systemName = systemName,
            textFieldEnabled = true,
            saveButtonEnabled = systemName.hasName(),
        ),
    )
    val state = mutableState.asStateFlow()

    fun onNameChanged(name: String) {
        // Every edit becomes HasName, even an empty string; hasName then returns false for blank
        // input, so entering "  " disables save.
        systemName = SystemName.HasName(name)
        mutableState.value = RenameSystemViewModelState(
            systemName = systemName,
            textFieldEnabled = true,
            saveButtonEnabled = systemName.hasName(),
        )
    }

    fun dismiss() {
        eventChannel.trySend(UiEvent.NavigateBack)
    }

    fun saveName() {
        // Returns without any change while the name is still UnnamedSystemName, meaning an
        // initially unnamed system was never edited.
        val systemName = (systemName as? SystemName.HasName) ?: return
        mutableState.value = mutableState.value.copy(
            textFieldEnabled = false,
            saveButtonEnabled = false,
        )
        scope.launch {
            // The timezone is set only after the group call succeeds; setTimezone launches its own
            // coroutine for the second call.
            when (val result = repository.createGroup(systemName.name)) {
                is Success -> setTimezone()
                is Failure -> {
                    val error = result.error
                    val throwable = error.throwable
                    // Logged under the coroutine's class name as tag
                    val tag = this.javaClass.simpleName
                    if (throwable != null) {
                        Timber.tag(tag).log(Log.ERROR, throwable, "Failed to rename system")
                    } else {
                        Timber.tag(tag).log(Log.ERROR, "Failed to rename system")
                    }
                    eventChannel.send(UiEvent.ShowError(error.throwable))
                    // Re-enables the inputs so the user can retry after the error.
                    mutableState.value = mutableState.value.copy(
                        textFieldEnabled = true,
                        saveButtonEnabled = true,
                    )
                }
            }
        }
    }

    private fun setTimezone() {
        // The device's default time zone ID, such as "Europe/Berlin".
        val timezone = TimeZone.getDefault().id
        scope.launch {
            when (val result = repository.setTimezone(timezone)) {
                is Success -> eventChannel.send(UiEvent.Finished)
                is Failure -> {
                    val error = result.error
                    val message = "Failed to set system timezone to $timezone"
                    val throwable = error.throwable
                    // Logged under the coroutine's class name as tag
                    val tag = this.javaClass.simpleName
                    if (throwable != null) {
                        Timber.tag(tag).log(Log.ERROR, throwable, message)
                    } else {
                        Timber.tag(tag).log(Log.ERROR, message)
                    }
                    eventChannel.send(UiEvent.ShowError(error.throwable))
                    mutableState.value = mutableState.value.copy(
                        textFieldEnabled = true,
                        saveButtonEnabled = true,
                    )
                }
            }
        }
    }

    sealed class SystemName {
        data class HasName(val name: String) : SystemName()
        object UnnamedSystemName: SystemName()

        fun hasName(): Boolean {
            /**
             * Names made only of whitespace count as no name: HasName("") and HasName(" ") both
             * return false.
             */
            return when (val this_ = this) {
                is HasName -> !this_.name.isBlank()
                is UnnamedSystemName -> false
            }
        }
    }

    data class RenameSystemViewModelState(
        val systemName: SystemName,
        val textFieldEnabled: Boolean,
        val saveButtonEnabled: Boolean,
    )
}
