/*
 * Serializable field of an action, created from a Field by asField.
 */
package app.siren

import java.io.Serializable

data class ActionParameter(
    val name: String,
    val type: String,
    val value: Any?,
    val title: String?,
    val min: Int?,
    val max: Int?,
    val step: Float?
) : Serializable
