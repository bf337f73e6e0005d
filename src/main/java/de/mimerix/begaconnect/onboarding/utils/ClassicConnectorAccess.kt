/*
 * Pairs a connector serial with a cloud-backend flag as a Serializable value.
 */
package de.mimerix.begaconnect.onboarding.utils

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class ClassicConnectorAccess(
    val serial: String,
    val isCloudBackend: Boolean
) : Serializable
