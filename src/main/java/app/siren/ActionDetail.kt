/*
 * Serializable action description, built from an Action by toSirenAction.
 */
package app.siren

import java.io.Serializable

data class ActionDetail(
    val title: String?,
    val name: String,
    val method : HttpMethod,
    val href: String,
    val fields: List<ActionParameter>?,
    val type:String?
) : Serializable
