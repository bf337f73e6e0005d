/*
 * Wraps BaseView.hideLoading; RetryCoroutine2 delivers it once the data service has disconnected.
 */
package app.connection

import app.connection2.BaseView

object LoadingHider2 {
    fun hideLoading(view: BaseView) = view.hideLoading()
}
