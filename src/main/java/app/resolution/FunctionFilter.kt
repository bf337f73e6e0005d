package app.resolution

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.SimpleFunctionDescriptor

/**
 * Used to filter functions by class descriptor
 */
interface FunctionFilter {
    /**
     * Returns true if the function should be accepted for the class descriptor
     */
    fun accept(classDescriptor: ClassDescriptor, functionDescriptor: SimpleFunctionDescriptor): Boolean

    /**
     * Accepts every function
     */
    object AcceptAllFilter: FunctionFilter {
        /**
         * Ignores both descriptors, so filtering with it keeps every function.
         */
        override fun accept(classDescriptor: ClassDescriptor, functionDescriptor: SimpleFunctionDescriptor): Boolean = true
    }

    /**
     * Rejects functions annotated with kotlin.internal.PlatformDependent
     */
    object NotPlatformDependentFilter: FunctionFilter {
        /**
         * Negated, so a true result from J for platformDependentFqName rejects the function.
         */
        override fun accept(classDescriptor: ClassDescriptor, functionDescriptor: SimpleFunctionDescriptor): Boolean =
            !functionDescriptor.annotations.hasAnnotation(platformDependentFqName)
    }
}
