/*
 * Declares the suspending operations the app performs against a lighting gateway: users,
 * automations, geolocation and timezone, setup, lights, scenes, named colours and temperatures,
 * groups and system data. Each call returns a Result holding either an ApiError, which is the
 * library's CallError under an alias, or the payload. Commands that only change state carry Unit.
 * Callers must run in a coroutine and handle the error side of every Result. Many parameters are
 * plain string ids, some calls take or return the SDK's domain models, and a few take its remote
 * data models directly.
 */
package app.connector

import net.grandcentrix.either.calladapter.CallError as ApiError
import net.grandcentrix.either.Result
import de.mimerix.begaconnectsdk.gatewayapi.data.remote.air.model.SceneGear
import de.mimerix.begaconnectsdk.gatewayapi.data.remote.air.model.SystemInvite
import de.mimerix.begaconnectsdk.gatewayapi.data.remote.air.model.UserList
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.RenreVexWithStatus
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.AssignDevicesConfiguration
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.AutomationDetail
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.AutomationsOverview
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.GeolocationDetails
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.LightDetail
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.LightProperties
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.LightShort
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.NamedColor
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.NamedColorsList
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.NamedTemperature
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.NamedTemperaturesList
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.ScenesOverview
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.SetupDeviceList
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.SetupStatus
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.SystemDetail
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.SystemSettings

interface GatewayApi {

    suspend fun getUsers(): Result<ApiError, UserList>
    suspend fun getAutomationsOverview(): Result<ApiError, AutomationsOverview>
    /**
     * Takes no id, unlike getAutomation below, and yields a full AutomationDetail.
     */
    suspend fun getNewAutomation(): Result<ApiError, AutomationDetail>
    suspend fun getAutomation(automationId: String): Result<ApiError, AutomationDetail>
    suspend fun deleteAutomation(automationId: String): Result<ApiError, Unit>
    suspend fun updateAutomation(automation: AutomationDetail): Result<ApiError, Unit>
    suspend fun saveAutomation(automation: AutomationDetail): Result<ApiError, Unit>
    suspend fun getAssignDevicesConfiguration(id: String): Result<ApiError, AssignDevicesConfiguration>
    suspend fun createAssignDevicesConfiguration(name: String): Result<ApiError, AssignDevicesConfiguration>
    suspend fun getGeolocation(): Result<ApiError, GeolocationDetails>
    suspend fun setGeolocation(location: GeolocationDetails): Result<ApiError, Unit>
    suspend fun deleteUser(userId: String): Result<ApiError, Unit>
    suspend fun getSetupDevices(): Result<ApiError, SetupDeviceList>
    suspend fun getSystemSettings(): Result<ApiError, SystemSettings>
    suspend fun createSystemInvite(): Result<ApiError, SystemInvite>
    suspend fun getLightDetail(lightId: String): Result<ApiError, LightDetail>
    suspend fun deleteLight(lightId: String): Result<ApiError, Unit>
    /**
     * Switches a single light by id, while setAllLightsOn further down takes no id.
     */
    suspend fun setLightOn(lightId: String, on: Boolean): Result<ApiError, Unit>
    /**
     * Brightness is a bare Int, and this interface does not fix its range.
     */
    suspend fun setLightBrightness(lightId: String, brightness: Int): Result<ApiError, Unit>
    suspend fun renameLight(lightId: String, name: String): Result<ApiError, Unit>
    suspend fun getScenesOverview(): Result<ApiError, ScenesOverview>
    /**
     * Takes the remote SceneGear data model rather than a domain model.
     */
    suspend fun updateScene(sceneId: String, sceneGear: SceneGear): Result<ApiError, Unit>
    /**
     * Adding a light takes a whole LightShort, but removal below needs only the light's id.
     */
    suspend fun addLightToScene(sceneId: String, light: LightShort): Result<ApiError, Unit>
    suspend fun removeLightFromScene(sceneId: String, lightId: String): Result<ApiError, Unit>
    suspend fun activateScene(sceneId: String): Result<ApiError, Unit>
    suspend fun deleteScene(id: String): Result<ApiError, Unit>
    suspend fun getSystemDetail(): Result<ApiError, SystemDetail>
    /**
     * includingDetails defaults to true. Defaults declared on interface methods apply to every
     * call made through GatewayApi, and overriding implementations may not redeclare them.
     */
    suspend fun getLightPropertiesOfScene(sceneId: String, lightId: String, includingDetails: Boolean = true): Result<ApiError, LightProperties>
    /**
     * Same shape as the scene variant above but without a scene id, and it returns the domain
     * LightProperties.
     */
    suspend fun getLightProperties(lightId: String, includingDetails: Boolean = true): Result<ApiError, LightProperties>
    suspend fun getNamedColors(): Result<ApiError, NamedColorsList>
    suspend fun getNamedTemperatures(): Result<ApiError, NamedTemperaturesList>
    /**
     * Named colours and temperatures are deleted by id, while adding and updating below take whole
     * objects.
     */
    suspend fun deleteNamedColor(colorId: String): Result<ApiError, Unit>
    suspend fun deleteNamedTemperature(temperatureId: String): Result<ApiError, Unit>
    suspend fun addNamedTemperature(
        temperature: NamedTemperature
    ): Result<ApiError, Unit>
    suspend fun updateNamedColor(
        color: NamedColor
    ): Result<ApiError, Unit>
    /**
     * Writes the remote LightProperties model, not the domain one that getLightProperties returns,
     * so callers convert between the two before saving.
     */
    suspend fun setLightProperties(lightId: String, lightProperties: de.mimerix.begaconnectsdk.gatewayapi.data.remote.air.model.LightProperties): Result<ApiError, Unit>
    suspend fun setAllLightsOn(on: Boolean): Result<ApiError, Unit>
    suspend fun createGroup(name: String): Result<ApiError, Unit>
    suspend fun renameGroup(id: String, name: String): Result<ApiError, Unit>
    suspend fun renreVex(): Result<ApiError, RenreVexWithStatus>
    /**
     * getSetupStatus and getSetupState below both yield SetupStatus.
     */
    suspend fun getSetupStatus(): Result<ApiError, SetupStatus>
    suspend fun getSetupState(): Result<ApiError, SetupStatus>
    /**
     * The success payload is typed Any?, so callers get no typed result and cannot rely on its
     * shape.
     */
    suspend fun addConnector(name: String, connectorId: String): Result<ApiError, Any?>
    /**
     * The timezone is passed as a plain String, and its format is not fixed here.
     */
    suspend fun setTimezone(timezone: String): Result<ApiError, Unit>
}
