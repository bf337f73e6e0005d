/*
 * Selects which stored values of a light an editor works on and whether that mode is persistent.
 * Being Serializable lets a mode travel in a Bundle or Intent.
 */
package de.mimerix.begaconnect.uicomponents.colorlight

import de.mimerix.begaconnectsdk.gatewayapi.domain.model.LightProperties
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.LightValues
import java.io.Serializable

sealed class LightEditMode : Serializable {
    abstract val isPersistent: Boolean

    abstract fun resolveValues(lightProperties: LightProperties): LightValues?

    object DefaultEditMode : LightEditMode() {
        override val isPersistent: Boolean = true
        override fun resolveValues(lightProperties: LightProperties): LightValues? = lightProperties.lightStatus
    }

    /**
     * Non-persistent mode that edits lightSettings and carries the id of its scene.
     */
    data class SceneEditMode(val sceneId: String) : LightEditMode() {
        override val isPersistent: Boolean = false
        override fun resolveValues(lightProperties: LightProperties): LightValues? = lightProperties.lightSettings
    }
}
