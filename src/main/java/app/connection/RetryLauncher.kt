/*
 * launchRetry starts RetryCoroutine in the presenter's coroutineScope and returns at once, not
 * waiting for disconnect or hideLoading.
 */
package app.connection

import app.connection2.ConnectionHandlerPresenter
import kotlinx.coroutines.launch

class RetryLauncher(private val presenter: ConnectionHandlerPresenter<*>) {
    fun launchRetry() {
        presenter.coroutineScope.launch {
            RetryCoroutine(presenter)
        }
    }
}
