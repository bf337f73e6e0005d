/*
 * Screen contract the presenter drives: error codes, the final status, aborted setup and the
 * running found-device count.
 */
package renrevex.setup.presentation

import app.connection2.BaseView
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.SetupStatus

interface WaitForDaliSetupView : BaseView {

    fun showErrorCode(code: Int)

    fun showSetupStatus(status: SetupStatus)

    fun showSetupAborted()

    fun showAttempt(attemptNumber: Int)
}
