/*
 * Declares what the scene editing screen offers its caller: showing the name and devices, running
 * rename and delete as suspend lambdas on GatewayApi, and handling device selection and light
 * property updates.
 */
package app.scenes2

import app.connection2.BaseView
import app.connector.GatewayApi
import net.grandcentrix.either.calladapter.CallError as ApiError
import net.grandcentrix.either.Either as APIResult
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.LightProperties

interface SceneEditView : BaseView {
    fun showSceneName(name: String)

    fun showDevices(devices: List<ListItem>)

    fun renameScene(oldName: String, doRename: suspend GatewayApi.(newName: String) -> APIResult<ApiError, Any>)

    fun deleteScene(doDelete: suspend GatewayApi.() -> APIResult<ApiError, Any>)

    fun onDeviceSelected(position: Int, id: String)

    /**
     * The empty default lets implementers ignore device removal.
     */
    fun onDeviceRemoved(id: String) {}

    fun updateLightProperties(id: String, properties: LightProperties)
}
