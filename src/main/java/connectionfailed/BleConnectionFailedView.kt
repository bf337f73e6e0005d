/*
 * Callbacks the presenter drives: loading from LoadingDialogHost, a retry prompt, and a connector.
 */
package connectionfailed

import app.ui.LoadingDialogHost
import de.mimerix.begaconnect.onboarding.utils.ClassicConnectorAccess
import mvp.BaseView

interface BleConnectionFailedView : BaseView, LoadingDialogHost {

    fun showRetryPrompt()

    fun showConnector(classicConnectorAccess: ClassicConnectorAccess)

}
