/*
 * Lets a type computed for a class id be adjusted afterwards.
 */
package app.resolution

import kotlin.reflect.jvm.internal.impl.name.ClassId
import kotlin.reflect.jvm.internal.impl.types.SimpleType

interface TypeProcessor {
    fun postProcess(classId: ClassId, computedType: SimpleType): SimpleType

    object IdentityTypeProcessor: TypeProcessor {
        /**
         * Returns the computed type unchanged, ignoring the class id.
         */
        override fun postProcess(classId: ClassId, computedType: SimpleType): SimpleType = computedType
    }
}
