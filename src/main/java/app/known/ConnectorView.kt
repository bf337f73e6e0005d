/*
 * Screen states and navigation actions that a connector presenter drives on its view.
 */
package app.known

import mvp.BaseView

interface ConnectorView : BaseView {

    fun showRetry()

    fun showLoading()

    fun showConnector(id: String, isZalveRen: Boolean, isZalveRenReachable: Boolean)

    fun openUrl(url: String)

    fun openStartActivity()
}
