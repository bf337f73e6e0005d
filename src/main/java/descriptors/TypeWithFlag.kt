/*
 * Immutable holder that pairs a KotlinType with one Boolean flag.
 */
package descriptors

import kotlin.reflect.jvm.internal.impl.types.KotlinType

class TypeWithFlag(
    val type: KotlinType,
    val flag: Boolean
)
