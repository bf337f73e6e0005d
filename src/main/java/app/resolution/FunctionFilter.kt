package app.resolution

import pe.e_2
import pe.w0_2

/**
 * Used to filter functions by class descriptor
 */
interface FunctionFilter {
    /**
     * Returns true if the function should be accepted for the class descriptor
     */
    fun accept(classDescriptor: e_2, functionDescriptor: w0_2): Boolean

    /**
     * Accepts every function
     */
    object AcceptAllFilter: FunctionFilter {
        /**
         * Ignores both descriptors, so filtering with it keeps every function.
         */
        override fun accept(classDescriptor: e_2, functionDescriptor: w0_2): Boolean = true
    }

    /**
     * Rejects functions annotated with kotlin.internal.PlatformDependent
     */
    object NotPlatformDependentFilter: FunctionFilter {
        /**
         * Negated, so a true result from J for platformDependentFqName rejects the function.
         */
        override fun accept(classDescriptor: e_2, functionDescriptor: w0_2): Boolean =
            !functionDescriptor.annotations.J(platformDependentFqName)
    }
}
