/*
 * Fires RetryCoroutine3 as a new coroutine in the presenter's scope, so launchRetry itself never
 * suspends or waits.
 */
package app.connection

import app.connection2.ConnectionHandlerPresenter
import kotlinx.coroutines.launch

class RetryLauncher3(private val presenter: ConnectionHandlerPresenter<*>) {
    fun launchRetry() {
        presenter.coroutineScope.launch {
            RetryCoroutine3(presenter)
        }
    }
}
