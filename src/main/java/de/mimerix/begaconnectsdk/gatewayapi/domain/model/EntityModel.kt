/*
 * Marker interface with no members that makes every implementing model Java Serializable.
 */
package de.mimerix.begaconnectsdk.gatewayapi.domain.model

import java.io.Serializable

interface EntityModel : Serializable
