/*
 * Sealed root of the device events; deviceState defaults to null, and the pending-state subclasses
 * override it with a non-null value.
 */
package app.event

import de.mimerix.begaconnectsdk.gatewayapi.data.event.common.DeviceState
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.EntityModel

sealed class DeviceEvent(open val deviceState: DeviceState? = null) : EntityModel
