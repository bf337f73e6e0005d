/*
 * Marks an annotated element that can report whether it has a delegate.
 */
package descriptors

import kotlin.reflect.jvm.internal.impl.descriptors.annotations.Annotated

interface PropertyFlagged : Annotated {
    fun hasDelegate(): Boolean
}
