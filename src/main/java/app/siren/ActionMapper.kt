/*
 * Converts Action models and finds actions by name.
 */
package app.siren

import de.mimerix.begaconnectsdk.siren.model.Action

/**
 * HttpMethod.valueOf throws if the method name matches no constant.
 */
internal fun Action.toSirenAction() = ActionDetail(
    title,
    name,
    HttpMethod.valueOf(method.name),
    href,
    fields?.map { it.asField() },
    type
)

fun Iterable<ActionDetail>.findAction(vararg actionNames: String) =
    firstOrNull { it.name  in actionNames }
