package app.resolution

import fg.e0_2
import of.f_2
import pe.d_2
import pe.e_2
import pe.w0_2

/**
 * Provides additional members for a specified class descriptor
 */
interface SyntheticMembersProvider {
    /**
     * Returns names of all functions that can be provided for class descriptor
     */
    fun getFunctionNames(classDescriptor: e_2): Collection<f_2>

    /**
     * Returns functions with given name that can be provided for class descriptor
     */
    fun getFunctions(name: f_2, classDescriptor: e_2): Collection<w0_2>

    /**
     * Returns constructors that can be provided for class descriptor
     */
    fun getConstructors(classDescriptor: e_2): Collection<d_2>

    /**
     * Returns properties that can be provided for class descriptor
     */
    fun getProperties(classDescriptor: e_2): Collection<e0_2>

    /**
     * Provides nothing: every query returns an empty list for any class descriptor, so callers get
     * no synthetic members.
     */
    object EmptyMembersProvider: SyntheticMembersProvider {
        override fun getFunctionNames(classDescriptor: e_2): Collection<f_2> = emptyList()

        // Empty whatever the name, consistent with getFunctionNames listing no names.
        override fun getFunctions(name: f_2, classDescriptor: e_2): Collection<w0_2> = emptyList()

        override fun getConstructors(classDescriptor: e_2): Collection<d_2> = emptyList()

        override fun getProperties(classDescriptor: e_2): Collection<e0_2> = emptyList()
    }
}
