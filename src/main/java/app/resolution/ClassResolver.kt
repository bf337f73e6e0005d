package app.resolution

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.name.ClassId
import kotlin.reflect.jvm.internal.impl.name.FqName
import kotlin.reflect.jvm.internal.impl.name.Name

/**
 * Allows to get list of class descriptors in specified package
 */
interface ClassResolver {
    /**
     * Returns class descriptor for specified class id
     */
    fun resolveClass(classId: ClassId): ClassDescriptor?

    /**
     * Returns class descriptors of classes existing in specified package
     */
    fun getClassesInPackage(fqName: FqName): Collection<ClassDescriptor>

    /**
     * Returns false if there is not such class in specified package.
     */
    fun containsClass(fqName: FqName, className: Name): Boolean
}
