/*
 * Suspends while the data service disconnects; only afterwards is LoadingHider2.hideLoading
 * delivered to the view.
 */
package app.connection

import app.connection2.ConnectionHandlerPresenter
import mvp.safeDeliverToView

suspend fun RetryCoroutine2(presenter: ConnectionHandlerPresenter<*>) {
    presenter.dataService.disconnect()
    safeDeliverToView(presenter, LoadingHider2::hideLoading)
}
