package de.mimerix.begaconnectsdk.gatewayapi.domain.model

import java.io.Serializable

/**
 * Phoenix channel represented through Siren link. [rel] is one of [PhoenixRel]
 * values and [topic] is a Phoenix channel name.
 */
data class PhoenixLink(
    val rel: PhoenixRel,
    val topic: String,
) : Serializable
