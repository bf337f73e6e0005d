/*
 * Runs the caller's delete action against a GatewayApi injected by Koin, inside a presenter scope
 * that defaults to the main dispatcher. A Success result is forwarded to the view as
 * onDeleteCompleted. A Failure result is logged and ends in dismissDialog, so the fragment's
 * deleted listener is not called in that case.
 */
package app.dialog

import app.connector.GatewayApi
import net.grandcentrix.either.Either
import net.grandcentrix.either.Failure
import net.grandcentrix.either.Success
import net.grandcentrix.either.calladapter.CallError
import timber.log.Timber
import mvp.BasePresenter
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import mvp.PresenterScope
import mvp.safeDeliverToView
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * This presenter deletes an element through the connector API.
 */
class DeleteDialogPresenter(
    private val doDelete: suspend GatewayApi.() -> Either<CallError, *>,
    coroutineContext: CoroutineContext = Dispatchers.Main
) : BasePresenter<DeleteDialogView>(), KoinComponent {

    /**
     * Resolved by Koin on first use, which is the first deleteElement call.
     */
    private val connectorApi: GatewayApi by inject()

    private val scope = PresenterScope(this, coroutineContext)

    /**
     * Logs the cause with its stack trace when there is one, otherwise logs only the message, and
     * in both cases closes the dialog.
     */
    private fun logDeleteError(error: Throwable?) {
        val tag = this.javaClass.simpleName
        if (error != null) {
            Timber.tag(tag).e(error, "Error deleting")
        } else {
            Timber.tag(tag).e("Error deleting")
        }
        safeDeliverToView { dismissDialog() }
    }

    /**
     * Deletes the element through connector API.
     */
    fun deleteElement(): Job {
        // The Job is returned so a caller can wait for or cancel this single delete.
        return scope.launch {

            when (val result = doDelete(connectorApi)) {
                is Success -> {
                    safeDeliverToView { onDeleteCompleted() }
                }
                is Failure -> {
                    logDeleteError(result.error.cause)
                }
            }
        }
    }

}
