/*
 * Serializable trigger option whose value is a Trigger rather than a string.
 */
package de.mimerix.begaconnectsdk.gatewayapi.domain.model

import java.io.Serializable

data class AutomationTrigger(val selected: Boolean, val title: String, val value: Trigger) : Serializable
