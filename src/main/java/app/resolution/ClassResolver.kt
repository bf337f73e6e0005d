package app.resolution

import of.b_2
import of.c_2
import of.f_2
import pe.e_2

/**
 * Allows to get list of class descriptors in specified package
 */
interface ClassResolver {
    /**
     * Returns class descriptor for specified class id
     */
    fun resolveClass(classId: b_2): e_2?

    /**
     * Returns class descriptors of classes existing in specified package
     */
    fun getClassesInPackage(fqName: c_2): Collection<e_2>

    /**
     * Returns false if there is not such class in specified package.
     */
    fun containsClass(fqName: c_2, className: f_2): Boolean
}
