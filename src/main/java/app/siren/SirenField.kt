/*
 * Converts Field models and finds fields by name.
 */
package app.siren

import de.mimerix.begaconnectsdk.siren.model.Field

/**
 * Returns the first field named in fieldNames, or null if none match.
 */
fun Iterable<ActionParameter>.findField(vararg fieldNames: String) =
    firstOrNull { it.name in fieldNames }

internal fun Field.asField() =
    ActionParameter(
        name,
        type,
        value,
        title,
        min,
        max,
        step
    )
