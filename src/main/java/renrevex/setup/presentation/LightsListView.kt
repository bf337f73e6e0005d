package renrevex.setup.presentation

import mvp.BaseView as ViewContract
import app.connection2.BaseView
import app.connector.GatewayApi
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.LightShort
import net.grandcentrix.either.calladapter.CallError as ApiError
import net.grandcentrix.either.Result

/**
 * View contract for the light list; loading, empty and partial-success states are toggled
 * separately, so the caller decides which combination is shown.
 */
interface LightsListView : ViewContract, BaseView {
    fun showLights(lights: List<LightShort>)
    fun setLoadingVisible(isVisible: Boolean)
    fun setEmptyVisible(isVisible: Boolean)
    fun setPartialSuccessVisible(isVisible: Boolean)
    /**
     * doRename runs on GatewayApi with the name entered in the dialog and reports an ApiError or
     * any success value.
     */
    fun showRenameDialog(name: String, doRename: suspend GatewayApi.(String) -> Result<ApiError, Any>)
}
