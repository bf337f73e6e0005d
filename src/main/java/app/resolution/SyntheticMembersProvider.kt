package app.resolution

import kotlin.reflect.jvm.internal.impl.descriptors.ClassConstructorDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.SimpleFunctionDescriptor
import kotlin.reflect.jvm.internal.impl.name.Name
import kotlin.reflect.jvm.internal.impl.types.KotlinType

/**
 * Provides additional members for a specified class descriptor
 */
interface SyntheticMembersProvider {
    /**
     * Returns names of all functions that can be provided for class descriptor
     */
    fun getFunctionNames(classDescriptor: ClassDescriptor): Collection<Name>

    /**
     * Returns functions with given name that can be provided for class descriptor
     */
    fun getFunctions(name: Name, classDescriptor: ClassDescriptor): Collection<SimpleFunctionDescriptor>

    /**
     * Returns constructors that can be provided for class descriptor
     */
    fun getConstructors(classDescriptor: ClassDescriptor): Collection<ClassConstructorDescriptor>

    /**
     * Returns properties that can be provided for class descriptor
     */
    fun getProperties(classDescriptor: ClassDescriptor): Collection<KotlinType>

    /**
     * Provides nothing: every query returns an empty list for any class descriptor, so callers get
     * no synthetic members.
     */
    object EmptyMembersProvider: SyntheticMembersProvider {
        override fun getFunctionNames(classDescriptor: ClassDescriptor): Collection<Name> = emptyList()

        // Empty whatever the name, consistent with getFunctionNames listing no names.
        override fun getFunctions(name: Name, classDescriptor: ClassDescriptor): Collection<SimpleFunctionDescriptor> = emptyList()

        override fun getConstructors(classDescriptor: ClassDescriptor): Collection<ClassConstructorDescriptor> = emptyList()

        override fun getProperties(classDescriptor: ClassDescriptor): Collection<KotlinType> = emptyList()
    }
}
