/*
 * launchReload passes ReloadViewHider2.reloadView and the presenter to safeDeliverToView, without
 * starting any coroutine.
 */
package app.connection

import app.connection2.ConnectionHandlerPresenter
import mvp.safeDeliverToView

class ReloadLauncher2(private val presenter: ConnectionHandlerPresenter<*>) {
    fun launchReload() {
        safeDeliverToView(presenter, ReloadViewHider2::reloadView)
    }
}
