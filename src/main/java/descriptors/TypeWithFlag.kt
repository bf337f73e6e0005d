package descriptors

import fg.e0_2

/**
 * Pairs a type with one boolean flag; both are read-only.
 */
class TypeWithFlag(
    val type: e0_2,
    val flag: Boolean
)
