/*
 * Resolves which function turns a Siren entity into a requested domain model, keyed by the model's
 * class. The table is built once, on first use, and `lazy` keeps that to one build even when
 * several threads ask at the same moment; every caller then shares it. `mapperFor` looks the class
 * up and casts the stored function to return that class. The cast is unchecked and cannot fail at
 * runtime, so the result type is right only while each entry pairs a model class with the mapper
 * that builds it. `Unit` has an entry too, for callers that ask for `Unit` rather than a model.
 */
package mappers

import app.gateway.mapping.ConnectorsMapper
import app.gateway.mapping.LightsMapper
import app.gateway.mapping.SetupMappers
import app.gateway.mapping.addDeviceWizardMapper
import app.gateway.mapping.assignDeviceDetailMapper
import app.gateway.mapping.assignDevicesConfigurationMapper
import app.gateway.mapping.detailMapper
import app.gateway.mapping.entrypointDetailMapper
import app.gateway.mapping.gatewayOnboardingFinishedMapper
import app.gateway.mapping.geolocationMapper
import app.gateway.mapping.lightDetailMapper
import app.gateway.mapping.lightListMapper
import app.gateway.mapping.lightPropertiesMapper
import app.gateway.mapping.namedColorsMapper
import app.gateway.mapping.namedTemperaturesMapper
import app.gateway.mapping.noOpEntityAction
import app.gateway.mapping.overviewMapper
import app.gateway.mapping.renreVexWithStatusMapper
import app.gateway.mapping.scenesOverviewMapper
import app.gateway.mapping.setupDeviceListMapper
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.AddDeviceWizard
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.AssignDeviceDetail
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.AssignDevicesConfiguration
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.AutomationDetail
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.AutomationsOverview
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.EntrypointDetail
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.FoundDevice
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.GatewayOnboardingFinished
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.GeolocationDetails
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.LightDetail
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.LightList
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.LightProperties
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.NamedColorsList
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.NamedTemperaturesList
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.RenreVexWithStatus
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.ScenesOverview
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.SetupDeviceList
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.SetupFinished
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.SetupStatus
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.SystemDetail
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.SystemSettings
import de.mimerix.begaconnectsdk.siren.model.Entity

/**
 * The Siren entity mapper of each domain model of the classic connector.
 */
private val mappers: Map<Class<*>, (Entity) -> Any> by lazy {
    // Keys are exact `Class` objects, so a subclass or interface of a listed model finds no entry.
    // If a key were listed twice, `mapOf` would keep only its last mapper. An unlisted class
    // reaches `error()`, which throws `IllegalStateException` with the class's name.
    mapOf(
        AddDeviceWizard::class.java to addDeviceWizardMapper,
        AssignDeviceDetail::class.java to assignDeviceDetailMapper,
        AssignDevicesConfiguration::class.java to assignDevicesConfigurationMapper,
        AutomationsOverview::class.java to overviewMapper,
        AutomationDetail::class.java to detailMapper,
        SystemSettings::class.java to ConnectorsMapper.SystemSettingsMapper,
        EntrypointDetail::class.java to entrypointDetailMapper,
        GatewayOnboardingFinished::class.java to gatewayOnboardingFinishedMapper,
        GeolocationDetails::class.java to geolocationMapper,
        LightProperties::class.java to lightPropertiesMapper,
        NamedColorsList::class.java to namedColorsMapper,
        NamedTemperaturesList::class.java to namedTemperaturesMapper,
        LightDetail::class.java to lightDetailMapper,
        LightList::class.java to lightListMapper,
        SystemDetail::class.java to LightsMapper.SystemDetailMapper,
        RenreVexWithStatus::class.java to renreVexWithStatusMapper,
        ScenesOverview::class.java to scenesOverviewMapper,
        SetupDeviceList::class.java to setupDeviceListMapper,
        FoundDevice::class.java to SetupMappers.FoundDeviceMapper,
        SetupFinished::class.java to SetupMappers.SetupFinishedMapper,
        SetupStatus::class.java to SetupMappers.SetupStatusMapper,
        Unit::class.java to noOpEntityAction,
    )
}

/** The mapper that turns an entity into the given model; throws for a model without one. */
@Suppress("UNCHECKED_CAST")
fun <T> mapperFor(clazz: Class<T>): (Entity) -> T =
    (mappers[clazz] ?: error("No entity mapper for ${clazz.name}")) as (Entity) -> T
