/*
 * Serializable scene option with a selected flag, a title and a string value.
 */
package de.mimerix.begaconnectsdk.gatewayapi.domain.model

import java.io.Serializable

data class AutomationScene(val selected: Boolean, val title: String, val value: String) : Serializable
