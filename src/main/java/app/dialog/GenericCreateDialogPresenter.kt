/*
 * Holds the name typed into the dialog and, when the user confirms, runs the supplied
 * create-or-rename action with the injected API and that name. On success, the result goes to the
 * view as an entity model, or as null if it has another type. On failure, the error is logged and
 * mapped to either the name-taken action or the generic error action. Name changes and view
 * attachment both enable the confirm button only for a non-empty name. On attach, while no name is
 * stored, an old name supplied by the view prefills the field.
 */
package app.dialog

import android.util.Log
import app.connector.GatewayApi as CommonConnectorApi
import app.ui.OneShotToken
import app.ui.launchWithToken
import mvp.safeDeliverToView
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.EntityModel
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import net.grandcentrix.either.Either
import net.grandcentrix.either.calladapter.CallError
import net.grandcentrix.thirtyinch.TiPresenter
import net.grandcentrix.thirtyinch.kotlin.coroutines.TiCoroutineScope
import kotlinx.coroutines.launch
import net.grandcentrix.either.Failure
import net.grandcentrix.either.Success
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import timber.log.Timber

/**
 * A suspending call that takes the API and the entered name and returns either a call error or a
 * result of any type.
 */
typealias CreateOrRenameAction = suspend (CommonConnectorApi, String) -> Either<CallError, Any>

/**
 * Presenter for the generic create dialog. It keeps the entered name and runs the create
 * action when the user confirms, delivering the result or an error to the view.
 */

class GenericCreateDialogPresenter(val doCreate: CreateOrRenameAction, coroutineContext: CoroutineContext = Dispatchers.Main) :
    TiPresenter<EnterNameView>(), KoinComponent {
    private val scope = TiCoroutineScope(this, coroutineContext)

    private val connectorApi: CommonConnectorApi by inject()

    private val jobTracker = OneShotToken()

    /**
     * The current value of the name field
     */
    var name: String = ""
        private set

    private fun handleCreateError(error: CallError) {
        error.cause?.let { throwable ->
            Timber.tag(GenericCreateDialogPresenter::class.java.simpleName).log(Log.ERROR, throwable, "Create Error")
        } ?: Timber.tag(GenericCreateDialogPresenter::class.java.simpleName).log(Log.ERROR, "Create Error")

        // Only a cause whose message is exactly "name already taken" selects the name-taken error;
        // a null cause or any other message leads to the generic error.
        when (error.cause?.message) {
            "name already taken" -> {
                safeDeliverToView(NameTakenErrorAction)
            }

            else ->
                safeDeliverToView(CreateErrorAction)
        }
    }

    fun onSaveElementClicked() {
        launchWithToken(jobTracker) {
            scope.launch {
                when (val deployResult = doCreate(connectorApi, name)) {
                    is Failure -> handleCreateError(deployResult.error)
                    is Success -> {
                        val created = deployResult.value
                        safeDeliverToView {
                            onElementSaved(created as? EntityModel)
                        }
                    }
                }
            }
        }
    }

    fun onNameChanged(value: String) {
        safeDeliverToView {
            setConfirmEnabled(value.isNotEmpty())
        }
        name = value
    }

    override fun onAttachView(view: EnterNameView) {
        super.onAttachView(view)
        // Prefill only while no name is stored, so a view that is attached again keeps the typed
        // name instead of reverting to the old one.
        if (name.isEmpty()) {
            val oldName = viewOrThrow.getOldName()

            if (oldName != null) {
                viewOrThrow.setName(oldName)
            }
        }
        // This runs on every attach, so a new view instance picks up the enabled state that
        // matches the stored name.
        safeDeliverToView {
            setConfirmEnabled(name.isNotEmpty())
        }
    }
}
