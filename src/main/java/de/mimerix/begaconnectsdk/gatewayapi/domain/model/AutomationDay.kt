/*
 * Serializable weekday option pairing a selected flag with a title and value.
 */
package de.mimerix.begaconnectsdk.gatewayapi.domain.model

import java.io.Serializable

data class AutomationDay(val selected: Boolean, val title: String, val value: String) : Serializable
