package app.connector

import app.api.AirApi
import de.mimerix.begaconnectsdk.gatewayapi.data.event.common.DeviceState
import de.mimerix.begaconnectsdk.gatewayapi.data.remote.air.model.AngleDirection
import de.mimerix.begaconnectsdk.gatewayapi.data.remote.air.model.AngleReference
import de.mimerix.begaconnectsdk.gatewayapi.data.remote.air.model.AstroTrigger
import de.mimerix.begaconnectsdk.gatewayapi.data.remote.air.model.Automation
import de.mimerix.begaconnectsdk.gatewayapi.data.remote.air.model.Command
import de.mimerix.begaconnectsdk.gatewayapi.data.remote.air.model.Gear
import de.mimerix.begaconnectsdk.gatewayapi.data.remote.air.model.LightProperties as AirLightProperties
import de.mimerix.begaconnectsdk.gatewayapi.data.remote.air.model.SceneGear
import de.mimerix.begaconnectsdk.gatewayapi.data.remote.air.model.SystemInvite
import de.mimerix.begaconnectsdk.gatewayapi.data.remote.air.model.SystemTimezone
import de.mimerix.begaconnectsdk.gatewayapi.data.remote.air.model.TimeTrigger
import de.mimerix.begaconnectsdk.gatewayapi.data.remote.air.model.TriggerType
import de.mimerix.begaconnectsdk.gatewayapi.data.remote.air.model.UserList
import de.mimerix.begaconnectsdk.gatewayapi.data.remote.classic.model.CreateScene
import de.mimerix.begaconnectsdk.gatewayapi.data.remote.classic.model.RenameConnector
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.AssignDevicesConfiguration
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.AutomationDay
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.AutomationDetail
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.AutomationScene
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.AutomationShort
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.AutomationTrigger
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.AutomationsOverview
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.ConnectorShort
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.GeolocationDetails
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.LightDetail
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.LightProperties
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.LightShort
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.LightValues
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.NamedColor
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.NamedColorsList
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.NamedTemperature
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.NamedTemperaturesList
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.RenreVexWithStatus
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.SceneShort
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.ScenesOverview
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.SetupDeviceList
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.SetupStatus
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.SystemDetail
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.SystemSettings
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.Trigger
import java.time.DayOfWeek
import java.time.format.TextStyle
import java.util.Locale
import net.grandcentrix.either.Either
import net.grandcentrix.either.Failure
import net.grandcentrix.either.Success
import net.grandcentrix.either.calladapter.CallError as ApiError
import net.grandcentrix.either.flatMap
import net.grandcentrix.either.map
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * GatewayApi backed by an Air system's REST API. Gear levels there run from 0 to 254 and are shown
 * here as percent; weekdays are ISO numbers (1 is Monday). Adding DALI devices through the app is
 * a classic connector feature, so those calls throw instead of returning a Failure.
 */
class CommonConnectorApiAirImpl : GatewayApi, KoinComponent {

    private val api: AirApi by inject()

    // region system

    override suspend fun getSystemDetail(): Either<ApiError, SystemDetail> =
        api.getSystem().flatMap { system ->
            api.getGears().map { gears ->
                SystemDetail(system.name, gears.items.map { it.toLightShort() }, system.connectors.all { it.connected })
            }
        }

    override suspend fun getSystemSettings(): Either<ApiError, SystemSettings> =
        api.getSystem().map { system ->
            SystemSettings(
                id = system.id,
                name = system.name,
                timezone = system.timezone,
                location = system.location,
                connectors = system.connectors.map {
                    ConnectorShort(it.id, it.name, it.serial, it.iccid, it.firmwareVersion, it.connected)
                },
            )
        }

    override suspend fun getGeolocation(): Either<ApiError, GeolocationDetails> =
        api.getSystem().map { it.location ?: GeolocationDetails(null, null, null) }

    override suspend fun setGeolocation(location: GeolocationDetails): Either<ApiError, Unit> = api.setLocation(location)

    override suspend fun setTimezone(timezone: String): Either<ApiError, Unit> = api.setTimezone(SystemTimezone(timezone))

    override suspend fun createGroup(name: String): Either<ApiError, Unit> = api.renameSystem(CreateScene(name))

    override suspend fun renameGroup(id: String, name: String): Either<ApiError, Unit> = api.renameSystem(CreateScene(name))

    override suspend fun addConnector(name: String, connectorId: String): Either<ApiError, Any?> =
        api.renameConnector(connectorId, RenameConnector(name))

    // endregion

    // region users

    override suspend fun getUsers(): Either<ApiError, UserList> = api.getUsers()

    override suspend fun deleteUser(userId: String): Either<ApiError, Unit> = api.deleteUser(userId)

    override suspend fun createSystemInvite(): Either<ApiError, SystemInvite> = api.createInvite()

    // endregion

    // region lights

    override suspend fun getLightDetail(lightId: String): Either<ApiError, LightDetail> =
        api.getGear(lightId).map { gear ->
            LightDetail(
                id = gear.id,
                name = gear.name,
                model = gear.model,
                serial = gear.serialNumber,
                modelNumber = gear.modelNumber,
                lightFeatures = gear.features,
                firmware = null,
                address = gear.address,
                reachable = gear.reachable,
                connectorName = gear.connector.name.orEmpty(),
            )
        }

    override suspend fun getLightProperties(lightId: String, includingDetails: Boolean): Either<ApiError, LightProperties> =
        api.getGear(lightId).flatMap { gear -> withNamedValues(gear.toLightProperties(gear.values()), includingDetails) }

    override suspend fun getLightPropertiesOfScene(sceneId: String, lightId: String, includingDetails: Boolean): Either<ApiError, LightProperties> =
        api.getScene(sceneId).flatMap { scene ->
            val sceneGear = scene.gears.firstOrNull { it.gearId == lightId }
            api.getGear(lightId).flatMap { gear ->
                withNamedValues(gear.toLightProperties(sceneGear?.values() ?: gear.values()), includingDetails)
            }
        }

    override suspend fun setLightOn(lightId: String, on: Boolean): Either<ApiError, Unit> =
        api.setGear(lightId, AirLightProperties(level = if (on) MAX_LEVEL else 0))

    override suspend fun setLightBrightness(lightId: String, brightness: Int): Either<ApiError, Unit> =
        api.setGear(lightId, AirLightProperties(level = brightness.toLevel()))

    override suspend fun setLightProperties(lightId: String, lightProperties: AirLightProperties): Either<ApiError, Unit> =
        api.setGear(lightId, lightProperties)

    override suspend fun setAllLightsOn(on: Boolean): Either<ApiError, Unit> =
        api.setGears(AirLightProperties(level = if (on) MAX_LEVEL else 0))

    override suspend fun renameLight(lightId: String, name: String): Either<ApiError, Unit> =
        api.setGear(lightId, AirLightProperties(name = name))

    override suspend fun deleteLight(lightId: String): Either<ApiError, Unit> = api.deleteGear(lightId)

    // endregion

    // region named colours and temperatures

    override suspend fun getNamedColors(): Either<ApiError, NamedColorsList> = api.getNamedColors().map { NamedColorsList(it) }

    override suspend fun getNamedTemperatures(): Either<ApiError, NamedTemperaturesList> =
        api.getNamedTemperatures().map { NamedTemperaturesList(it) }

    override suspend fun deleteNamedColor(colorId: String): Either<ApiError, Unit> = api.deleteNamedColor(colorId)

    override suspend fun deleteNamedTemperature(temperatureId: String): Either<ApiError, Unit> = api.deleteNamedTemperature(temperatureId)

    override suspend fun addNamedTemperature(temperature: NamedTemperature): Either<ApiError, Unit> = api.createNamedTemperature(temperature)

    override suspend fun updateNamedColor(color: NamedColor): Either<ApiError, Unit> = api.createNamedColor(color)

    // endregion

    // region scenes

    override suspend fun getScenesOverview(): Either<ApiError, ScenesOverview> =
        api.getScenes().map { scenes -> ScenesOverview(scenes.items.map { SceneShort(it.id, it.name) }) }

    override suspend fun activateScene(sceneId: String): Either<ApiError, Unit> = api.recallScene(sceneId)

    override suspend fun deleteScene(id: String): Either<ApiError, Unit> = api.deleteScene(id)

    override suspend fun createAssignDevicesConfiguration(name: String): Either<ApiError, AssignDevicesConfiguration> =
        api.createScene(CreateScene(name)).flatMap { scene -> getAssignDevicesConfiguration(scene.id) }

    override suspend fun getAssignDevicesConfiguration(id: String): Either<ApiError, AssignDevicesConfiguration> =
        api.getScene(id).flatMap { scene ->
            val assigned = scene.gears.map { it.gearId }.toSet()
            api.getGears().map { gears ->
                AssignDevicesConfiguration(
                    id = scene.id,
                    name = scene.name,
                    devices = gears.items.map { it.toLightShort().withIsAssignedToScene(it.id in assigned) },
                )
            }
        }

    override suspend fun addLightToScene(sceneId: String, light: LightShort): Either<ApiError, Unit> =
        api.setSceneGear(sceneId, light.id, SceneGear(gearId = light.id, level = light.level?.toLevel()))

    override suspend fun removeLightFromScene(sceneId: String, lightId: String): Either<ApiError, Unit> =
        api.deleteSceneGear(sceneId, lightId)

    override suspend fun updateScene(sceneId: String, sceneGear: SceneGear): Either<ApiError, Unit> =
        api.setSceneGear(sceneId, sceneGear.gearId, sceneGear)

    // endregion

    // region automations

    override suspend fun getAutomationsOverview(): Either<ApiError, AutomationsOverview> =
        api.getSystem().flatMap { system ->
            api.getAutomations().map { automations ->
                AutomationsOverview(automations.items.map { it.toAutomationShort(system.timezone.orEmpty()) })
            }
        }

    override suspend fun getAutomation(automationId: String): Either<ApiError, AutomationDetail> =
        api.getAutomation(automationId).flatMap { automationDetail(it) }

    override suspend fun getNewAutomation(): Either<ApiError, AutomationDetail> =
        automationDetail(Automation(null, "", TimeTrigger(TriggerType.TIME, emptyList(), "12:00"), null))

    override suspend fun saveAutomation(automation: AutomationDetail): Either<ApiError, Unit> =
        api.createAutomation(automation.toAutomation())

    override suspend fun updateAutomation(automation: AutomationDetail): Either<ApiError, Unit> =
        api.updateAutomation(automation.id, automation.toAutomation())

    override suspend fun deleteAutomation(automationId: String): Either<ApiError, Unit> = api.deleteAutomation(automationId)

    private suspend fun automationDetail(automation: Automation): Either<ApiError, AutomationDetail> =
        api.getSystem().flatMap { system ->
            api.getScenes().map { scenes ->
                val (hour, minute) = automation.trigger.hourAndMinute()
                AutomationDetail(
                    id = automation.id.orEmpty(),
                    name = automation.name,
                    hour = hour,
                    minute = minute,
                    timezone = system.timezone.orEmpty(),
                    weekdays = weekdays(automation.trigger.weekdays),
                    triggers = Trigger.values().map { AutomationTrigger(it == automation.trigger.toTrigger(), it.value, it) },
                    scenes = scenes.items.map { AutomationScene(it.id == automation.command?.sceneId, it.name, it.id) },
                    provisioningFailedConnectors = automation.provisioningStates?.filterNot { it.completed }?.map { it.name },
                )
            }
        }

    // endregion

    // region DALI device setup (classic connector only)

    override suspend fun renreVex(): Either<ApiError, RenreVexWithStatus> = throw AirConnectorUnsupportedException

    override suspend fun getSetupStatus(): Either<ApiError, SetupStatus> = throw AirConnectorUnsupportedException

    override suspend fun getSetupState(): Either<ApiError, SetupStatus> = throw AirConnectorUnsupportedException

    override suspend fun getSetupDevices(): Either<ApiError, SetupDeviceList> = throw AirConnectorUnsupportedException

    // endregion

    private suspend fun withNamedValues(properties: LightProperties, includingDetails: Boolean): Either<ApiError, LightProperties> {
        if (!includingDetails) return Success(properties)
        val colors = getNamedColors()
        val temperatures = getNamedTemperatures()
        return when {
            colors is Failure -> colors
            temperatures is Failure -> temperatures
            else -> Success(
                properties.copy(
                    namedColors = (colors as Success).value,
                    namedTemperatures = (temperatures as Success).value,
                )
            )
        }
    }

    private fun Gear.values() = LightValues(
        on = level > 0,
        brightness = level.toPercent(),
        red = channels?.red ?: color?.red,
        green = channels?.green ?: color?.green,
        blue = channels?.blue ?: color?.blue,
        white = channels?.white,
        temperature = temperature,
    )

    private fun SceneGear.values() = LightValues(
        on = level?.let { it > 0 },
        brightness = level?.toPercent(),
        red = channels?.red ?: color?.red,
        green = channels?.green ?: color?.green,
        blue = channels?.blue ?: color?.blue,
        white = channels?.white,
        temperature = temperature,
    )

    private fun Gear.toLightProperties(values: LightValues) = LightProperties(
        id = id,
        name = name,
        modelNumber = modelNumber,
        reachable = reachable,
        lightStatus = values,
        lightSettings = values,
        lightFeatures = features,
    )

    private fun Gear.toLightShort() = LightShort(
        id = id,
        name = name,
        model = model,
        modelNumber = modelNumber,
        lightFeatures = features,
        reachable = reachable,
        on = level > 0,
        level = level.toPercent(),
        isUpdating = pendingState == DeviceState.PENDING,
    )

    private fun Automation.toAutomationShort(timezone: String): AutomationShort {
        val (hour, minute) = trigger.hourAndMinute()
        return AutomationShort(
            id = id.orEmpty(),
            name = name,
            hour = hour,
            minute = minute,
            timezone = timezone,
            trigger = trigger.toTrigger(),
            weekdays = weekdays(trigger.weekdays).filter { it.selected },
            isUpdating = pendingState == DeviceState.PENDING,
            provisioningComplete = provisioningComplete ?: true,
        )
    }

    private fun AutomationDetail.toAutomation(): Automation {
        val days = weekdays.filter { it.selected }.map { day -> DayOfWeek.values().first { it.key() == day.value }.value }
        val trigger = when (triggers.firstOrNull { it.selected }?.value ?: Trigger.TIME) {
            Trigger.TIME -> TimeTrigger(TriggerType.TIME, days, "%02d:%02d".format(hour, minute))
            Trigger.SUNRISE -> AstroTrigger(TriggerType.ASTRO, days, 0.0, AngleReference.UPPER_LIMB, AngleDirection.SUNRISE)
            Trigger.SUNSET -> AstroTrigger(TriggerType.ASTRO, days, 0.0, AngleReference.UPPER_LIMB, AngleDirection.SUNSET)
        }
        return Automation(id.ifEmpty { null }, name, trigger, Command(scenes.firstOrNull { it.selected }?.value))
    }

    private fun de.mimerix.begaconnectsdk.gatewayapi.data.remote.air.model.Trigger.toTrigger(): Trigger = when (this) {
        is AstroTrigger -> if (angleDirection == AngleDirection.SUNRISE) Trigger.SUNRISE else Trigger.SUNSET
        else -> Trigger.TIME
    }

    private fun de.mimerix.begaconnectsdk.gatewayapi.data.remote.air.model.Trigger.hourAndMinute(): Pair<Int, Int> =
        (this as? TimeTrigger)?.time?.split(":")?.let { it[0].toInt() to it[1].toInt() } ?: (0 to 0)

    /** The seven days, Monday first, the given ISO day numbers selected, keyed as the app keys them ("mon"). */
    private fun weekdays(selected: List<Int>) = DayOfWeek.values().map {
        AutomationDay(it.value in selected, it.getDisplayName(TextStyle.SHORT, Locale.getDefault()), it.key())
    }

    private fun DayOfWeek.key() = name.take(3).lowercase()

    private fun Int.toPercent() = this * 100 / MAX_LEVEL

    private fun Int.toLevel() = this * MAX_LEVEL / 100

    private companion object {
        const val MAX_LEVEL = 254
    }
}

/** Thrown by the Air connector's GatewayApi for calls only a classic connector answers. */
object AirConnectorUnsupportedException : IllegalStateException("This API call is not allowed for Air Connector")
