/*
 * Adapts the shared gateway interface to the classic connector API. Each override forwards to one
 * or more calls on the injected connector API and wraps plain arguments into that API's request
 * bodies. Successful responses become domain models through mapperFor, while Either.map passes any
 * Failure through untouched. A few reads run several calls concurrently in one coroutineScope and
 * merge the results, returning the first failure in a fixed order. Operations the classic
 * connector cannot serve throw ClassicConnectorUnsupportedException instead of returning a
 * Failure. The class holds no state besides the injected API, so its methods need no particular
 * call order.
 */
package app.connector

import de.mimerix.begaconnectsdk.gatewayapi.data.remote.air.model.SceneGear
import de.mimerix.begaconnectsdk.gatewayapi.data.remote.air.model.SystemInvite
import de.mimerix.begaconnectsdk.gatewayapi.data.remote.air.model.UserList
import de.mimerix.begaconnectsdk.gatewayapi.data.remote.classic.model.CreateScene
import de.mimerix.begaconnectsdk.gatewayapi.data.remote.classic.model.LightToScene
import de.mimerix.begaconnectsdk.gatewayapi.data.remote.classic.model.RenameConnector
import de.mimerix.begaconnectsdk.gatewayapi.data.remote.classic.model.RenameLight
import de.mimerix.begaconnectsdk.gatewayapi.data.remote.classic.model.SwitchLight
import de.mimerix.begaconnectsdk.gatewayapi.data.remote.classic.model.toSaveAutomation
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.RenreVexWithStatus
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.AssignDevicesConfiguration
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.AutomationDetail
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.AutomationsOverview
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.Brightness
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.GatewayOnboardingFinished
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.GeolocationDetails
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.LightDetail
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.LightProperties
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.LightShort
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.NamedColor
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.NamedColorsList
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.NamedTemperature
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.NamedTemperaturesList
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.RGBW
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.ScenesOverview
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.SetupDeviceList
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.SetupStatus
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.SystemDetail
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.SystemSettings
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.Temperature

import app.api.ConnectorApi as ClassicConnectorApi
import scene.SceneGearMapper
import net.grandcentrix.either.calladapter.CallError as ApiError
import net.grandcentrix.either.Either
import net.grandcentrix.either.Failure
import net.grandcentrix.either.Success
import net.grandcentrix.either.map
import mappers.mapperFor
import mappers.mapperFor as mapperOf
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

class CommonConnectorApiClassicImpl : GatewayApi, KoinComponent {

    /**
     * Koin resolves this lazily on first access, so a missing ClassicConnectorApi definition shows
     * up as an exception from the first method that touches it, not when the class is constructed.
     */
    private val api: ClassicConnectorApi by inject()

    companion object {
        /** The classic connector API that [impl] forwards to, for the loaders beside it. */
        fun apiOf(impl: CommonConnectorApiClassicImpl): ClassicConnectorApi = impl.api
    }

    /**
     * The exception escapes the suspend call instead of becoming a Failure, so callers that only
     * inspect the returned Either must guard against it.
     */
    override suspend fun getUsers(): Either<ApiError, UserList> {
        throw ClassicConnectorUnsupportedException
    }

    override suspend fun updateNamedColor(color: NamedColor): Either<ApiError, Unit> {
        return api.createNamedColor(color)
    }

    /**
     * The gear id goes in the path, and SceneGearMapper converts the rest of the gear into the
     * body; the connector's Either is returned as is.
     */
    override suspend fun updateScene(sceneId: String, sceneGear: SceneGear): Either<ApiError, Unit> {
        return api.updateSceneLight(
            sceneId,
            sceneGear.gearId,
            SceneGearMapper.toGearDetails(sceneGear)
        )
    }

    override suspend fun getNamedTemperatures(): Either<ApiError, NamedTemperaturesList> {
        // mapperFor looks up a converter by target class, and map runs it only on Success, so a
        // Failure reaches the caller without any mapping.
        return api.getNamedTemperatures().map { mapperFor(NamedTemperaturesList::class.java).invoke(it) }
    }

    override suspend fun getSystemDetail(): Either<ApiError, SystemDetail> {
        return api.getSystem().map { mapperFor(SystemDetail::class.java).invoke(it) }
    }

    override suspend fun getSystemSettings(): Either<ApiError, SystemSettings> {
        // The connector settings and the geolocation are requested concurrently; a Failure value
        // from one is just a result and does not cancel the other.
        return coroutineScope {
            val settings = async {
                api.getSystemSettings().map { mapperFor(SystemSettings::class.java).invoke(it) }
            }
            val location = async { getGeolocation() }
            // The location is awaited first, but the settings result is examined first, so if both
            // fail the settings failure is the one returned.
            val locationResult = location.await()
            // the settings from the connector carry no location, so the separately loaded one is merged in
            when (val settingsResult = settings.await()) {
                is Failure -> settingsResult
                is Success -> when (locationResult) {
                    is Failure -> locationResult
                    is Success -> Success(settingsResult.value.copy(location = locationResult.value))
                }
            }
        }
    }

    /**
     * Loads a light's properties as stored in one scene. With includingDetails it also attaches
     * the complete named colour and named temperature lists, and returns Success only when all
     * three calls succeed.
     */
    override suspend fun getLightPropertiesOfScene(
        sceneId: String,
        lightId: String,
        includingDetails: Boolean
    ): Either<ApiError, LightProperties> = coroutineScope {

        // This async is awaited at once, so the light request completes before the colour and
        // temperature requests start; only those two overlap.
        val lightProperties: Either<ApiError, LightProperties> =
            when (val lightResult = async { api.getSceneLight(sceneId, lightId) }.await()) {
                is Success -> Success(mapperOf(LightProperties::class.java).invoke(lightResult.value) as LightProperties)
                is Failure -> lightResult
            }

        // Without details the two list requests are never sent and the mapped light result is
        // returned directly.
        if (!includingDetails) {
            return@coroutineScope lightProperties
        }

        // Named colors and temperatures are fetched in parallel, even if the light itself failed
        val colorsDeferred = async { api.getNamedColors() }
        val temperaturesDeferred = async { api.getNamedTemperatures() }

        val namedColors: Either<ApiError, NamedColorsList> = when (val colors = colorsDeferred.await()) {
            is Success -> Success(mapperOf(NamedColorsList::class.java).invoke(colors.value) as NamedColorsList)
            is Failure -> colors
        }

        val namedTemperatures: Either<ApiError, NamedTemperaturesList> =
            when (val temperatures = temperaturesDeferred.await()) {
                is Success -> Success(
                    mapperOf(NamedTemperaturesList::class.java).invoke(temperatures.value) as NamedTemperaturesList
                )

                is Failure -> temperatures
            }

        // Failures are chosen in a fixed order: the light's first, then the colours', then the
        // temperatures'. For example, if the light succeeds while colours and temperatures both
        // fail, the colours' error is returned.
        val colorLight: Either<ApiError, LightProperties> = when (lightProperties) {
            is Failure -> lightProperties
            is Success -> when (namedColors) {
                is Failure -> namedColors
                is Success -> Success(lightProperties.value.copy(namedColors = namedColors.value))
            }
        }

        // As the last expression in coroutineScope, this when is the method's result; the
        // temperatures are copied onto the light only after the colours were attached.
        when (colorLight) {
            is Failure -> colorLight
            is Success -> when (namedTemperatures) {
                is Failure -> namedTemperatures
                is Success -> Success(colorLight.value.copy(namedTemperatures = namedTemperatures.value))
            }
        }
    }

    /**
     * toSaveAutomation builds the request body from the domain model, and the model's own id
     * selects the automation in the path.
     */
    override suspend fun updateAutomation(automation: AutomationDetail): Either<ApiError, Unit> {
        return api.updateAutomation(automation.id, automation.toSaveAutomation())
    }

    override suspend fun addConnector(
        name: String,
        connectorId: String
    ): Either<ApiError, GatewayOnboardingFinished> {
        return api.renameOnboardingConnector(RenameConnector(name))
            .map { mapperFor(GatewayOnboardingFinished::class.java).invoke(it) }
    }

    /**
     * Only the light's id is sent, and the rest of LightShort is ignored. run is inline, so the
     * return inside it leaves the whole method with the API's result; the methods below that use
     * the same pattern work the same way.
     */
    override suspend fun addLightToScene(sceneId: String, light: LightShort): Either<ApiError, Unit> {
        LightToScene(light.id)
            .run { return api.addLightToScene(sceneId, this) }
    }

    override suspend fun createGroup(name: String): Either<ApiError, Unit> {
        RenameConnector(name)
            .run { return api.renameConnector(this) }
    }

    override suspend fun renameGroup(id: String, name: String): Either<ApiError, Unit> {
        CreateScene(name)
            .run { return api.renameScene(id, this) }
    }

    override suspend fun setAllLightsOn(on: Boolean): Either<ApiError, Unit> {
        // This sends the same SwitchLight body as setLightOn, but to the call that takes no light
        // id.
        SwitchLight(on)
            .run { return api.switchLights(this) }
    }

    override suspend fun deleteNamedTemperature(temperatureId: String): Either<ApiError, Unit> {
        return api.deleteNamedTemperature(temperatureId)
    }

    /**
     * This follows the same steps and the same failure order as getLightPropertiesOfScene, except
     * that the light is read directly rather than from a scene.
     */
    override suspend fun getLightProperties(
        lightId: String,
        includingDetails: Boolean
    ): Either<ApiError, LightProperties> = coroutineScope {

        // This request is also awaited at once, so it ends before the colour and temperature
        // requests begin.
        val lightProperties: Either<ApiError, LightProperties> =
            when (val lightResult = async { api.getLightProperties(lightId) }.await()) {
                is Success -> Success(mapperOf(LightProperties::class.java).invoke(lightResult.value) as LightProperties)
                is Failure -> lightResult
            }

        // Without details, no list requests are made.
        if (!includingDetails) {
            return@coroutineScope lightProperties
        }

        // Named colors and temperatures are fetched in parallel, even if the light itself failed
        val colorsDeferred = async { api.getNamedColors() }
        val temperaturesDeferred = async { api.getNamedTemperatures() }

        val namedColors: Either<ApiError, NamedColorsList> = when (val colors = colorsDeferred.await()) {
            is Success -> Success(mapperOf(NamedColorsList::class.java).invoke(colors.value) as NamedColorsList)
            is Failure -> colors
        }

        val namedTemperatures: Either<ApiError, NamedTemperaturesList> =
            when (val temperatures = temperaturesDeferred.await()) {
                is Success -> Success(
                    mapperOf(NamedTemperaturesList::class.java).invoke(temperatures.value) as NamedTemperaturesList
                )

                is Failure -> temperatures
            }

        // A light failure wins over a colours failure here, and both win over a temperatures
        // failure below.
        val colorLight: Either<ApiError, LightProperties> = when (lightProperties) {
            is Failure -> lightProperties
            is Success -> when (namedColors) {
                is Failure -> namedColors
                is Success -> Success(lightProperties.value.copy(namedColors = namedColors.value))
            }
        }

        when (colorLight) {
            is Failure -> colorLight
            is Success -> when (namedTemperatures) {
                is Failure -> namedTemperatures
                is Success -> Success(colorLight.value.copy(namedTemperatures = namedTemperatures.value))
            }
        }
    }

    /**
     * A scene is created under the given name, and the connector's reply is mapped into an
     * AssignDevicesConfiguration, the same type getAssignDevicesConfiguration returns.
     */
    override suspend fun createAssignDevicesConfiguration(name: String): Either<ApiError, AssignDevicesConfiguration> {
        CreateScene(name)
            .run {
                return api.createScene(this)
                    .map { mapperFor(AssignDevicesConfiguration::class.java).invoke(it) }
            }
    }

    override suspend fun saveAutomation(automation: AutomationDetail): Either<ApiError, Unit> {
        // A new automation is created; updateAutomation changes an existing one by its id.
        return api.createAutomation(automation.toSaveAutomation())
    }

    /**
     * This throws rather than returning a Failure, just as getUsers does.
     */
    override suspend fun setTimezone(timezone: String): Either<ApiError, Unit> {
        throw ClassicConnectorUnsupportedException
    }

    override suspend fun getLightDetail(lightId: String): Either<ApiError, LightDetail> {
        return api.getLight(lightId).map { mapperFor(LightDetail::class.java).invoke(it) }
    }

    override suspend fun deleteLight(lightId: String): Either<ApiError, Unit> {
        return api.deleteLight(lightId)
    }

    override suspend fun getAutomation(automationId: String): Either<ApiError, AutomationDetail> {
        return api.getAutomation(automationId)
            .map { mapperFor(AutomationDetail::class.java).invoke(it) }
    }

    override suspend fun deleteAutomation(automationId: String): Either<ApiError, Unit> {
        return api.deleteAutomation(automationId)
    }

    override suspend fun deleteScene(id: String): Either<ApiError, Unit> {
        return api.deleteScene(id)
    }

    override suspend fun removeLightFromScene(sceneId: String, lightId: String): Either<ApiError, Unit> {
        return api.deleteSceneLight(sceneId, lightId)
    }

    /**
     * replace removes every occurrence of scene_ before the recall, so scene_12 becomes 12; an id
     * without the prefix is passed unchanged.
     */
    override suspend fun activateScene(sceneId: String): Either<ApiError, Unit> {
        return api.recallScene(sceneId.replace("scene_", ""))
    }

    /**
     * The connector's setup data is mapped into RenreVexWithStatus; a Failure is returned
     * unmapped.
     */
    override suspend fun renreVex(): Either<ApiError, RenreVexWithStatus> {
        return api.getSetup().map { mapperFor(RenreVexWithStatus::class.java).invoke(it) }
    }

    /**
     * This throws rather than returning a Failure.
     */
    override suspend fun createSystemInvite(): Either<ApiError, SystemInvite> {
        throw ClassicConnectorUnsupportedException
    }

    /**
     * The domain model itself is sent as the request body without any mapping, as updateNamedColor
     * does for colours.
     */
    override suspend fun addNamedTemperature(temperature: NamedTemperature): Either<ApiError, Unit> {
        return api.createNamedTemperature(temperature)
    }

    override suspend fun getSetupStatus(): Either<ApiError, SetupStatus> {
        return api.startDaliScan().map { mapperFor(SetupStatus::class.java).invoke(it) }
    }

    /**
     * This is the per-light form of setAllLightsOn, with the light id in the path.
     */
    override suspend fun setLightOn(lightId: String, on: Boolean): Either<ApiError, Unit> {
        SwitchLight(on)
            .run { return api.switchLight(lightId, this) }
    }

    /**
     * This throws rather than returning a Failure.
     */
    override suspend fun deleteUser(userId: String): Either<ApiError, Unit> {
        throw ClassicConnectorUnsupportedException
    }

    override suspend fun getSetupDevices(): Either<ApiError, SetupDeviceList> {
        return api.getSetupDevices().map { mapperFor(SetupDeviceList::class.java).invoke(it) }
    }

    override suspend fun getScenesOverview(): Either<ApiError, ScenesOverview> {
        return api.getScenes().map { mapperFor(ScenesOverview::class.java).invoke(it) }
    }

    override suspend fun deleteNamedColor(colorId: String): Either<ApiError, Unit> {
        return api.deleteNamedColor(colorId)
    }

    override suspend fun getNewAutomation(): Either<ApiError, AutomationDetail> {
        return api.getNewAutomation().map { mapperFor(AutomationDetail::class.java).invoke(it) }
    }

    /**
     * Exactly one request is sent. A non-null temperature wins and returns early, so any channels
     * given alongside it are not sent.
     */
    override suspend fun setLightProperties(
        lightId: String,
        lightProperties: de.mimerix.begaconnectsdk.gatewayapi.data.remote.air.model.LightProperties
    ): Either<ApiError, Unit> {
        lightProperties.temperature?.also {
            Temperature(it).run { return api.setLightTemperature(lightId, this) }
        }

        // Without a temperature, the colour is always set. Missing red, green or blue values
        // become 0, while white stays null when absent. For example, channels with only red 255
        // become RGBW(255, 0, 0, null), and null channels become RGBW(0, 0, 0, null).
        val channels = lightProperties.channels
        RGBW(
            channels?.red ?: 0,
            channels?.green ?: 0,
            channels?.blue ?: 0,
            channels?.white,
        ).run { return api.setLightColor(lightId, this) }
    }

    /**
     * The scene editor for this id is read and mapped into the same configuration type that
     * createAssignDevicesConfiguration produces.
     */
    override suspend fun getAssignDevicesConfiguration(id: String): Either<ApiError, AssignDevicesConfiguration> {
        return api.getSceneEditor(id)
            .map { mapperFor(AssignDevicesConfiguration::class.java).invoke(it) }
    }

    /**
     * getSystemSettings also calls this to fill the settings' location, so a change here affects
     * both results.
     */
    override suspend fun getGeolocation(): Either<ApiError, GeolocationDetails> {
        return api.getGeolocation().map { mapperFor(GeolocationDetails::class.java).invoke(it) }
    }

    override suspend fun getSetupState(): Either<ApiError, SetupStatus> {
        return api.getSetupStatus().map { mapperFor(SetupStatus::class.java).invoke(it) }
    }

    override suspend fun getNamedColors(): Either<ApiError, NamedColorsList> {
        return api.getNamedColors().map { mapperFor(NamedColorsList::class.java).invoke(it) }
    }

    /**
     * The Int is wrapped unchanged; no range is checked here.
     */
    override suspend fun setLightBrightness(lightId: String, brightness: Int): Either<ApiError, Unit> {
        Brightness(brightness)
            .run { return api.setLightBrightness(lightId, this) }
    }

    /**
     * The domain model is passed straight through as the body without mapping.
     */
    override suspend fun setGeolocation(location: GeolocationDetails): Either<ApiError, Unit> {
        return api.updateGeolocation(location)
    }

    override suspend fun renameLight(lightId: String, name: String): Either<ApiError, Unit> {
        return api.renameLight(lightId, RenameLight(name))
    }

    /**
     * As with every read here, the mapper runs only on Success.
     */
    override suspend fun getAutomationsOverview(): Either<ApiError, AutomationsOverview> {
        return api.getAutomations().map { mapperFor(AutomationsOverview::class.java).invoke(it) }
    }
}
