package descriptors

import qe.c_2

/**
 * Extends c_2 with a check for whether the property is delegated.
 */
interface PropertyFlagged : c_2 {
    fun hasDelegate(): Boolean
}
