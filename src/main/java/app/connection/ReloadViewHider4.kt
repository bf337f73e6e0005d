/*
 * Wraps BaseView.reloadView as a reference that ReloadLauncher4 hands to safeDeliverToView.
 */
package app.connection

import app.connection2.BaseView

object ReloadViewHider4 {
    fun reloadView(view: BaseView) = view.reloadView()
}
