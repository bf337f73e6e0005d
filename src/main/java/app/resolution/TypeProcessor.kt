package app.resolution

import fg.l0_2
import of.b_2

interface TypeProcessor {
    fun postProcess(classId: b_2, computedType: l0_2): l0_2

    object IdentityTypeProcessor: TypeProcessor {
        /**
         * Returns computedType unchanged; classId is ignored.
         */
        override fun postProcess(classId: b_2, computedType: l0_2): l0_2 = computedType
    }
}
