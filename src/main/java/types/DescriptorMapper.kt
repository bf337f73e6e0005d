/*
 * An interface over Kotlin's reflection-internal descriptor and type classes. Implementers must
 * give the four methods without bodies, while approximate and renderClassName return null unless
 * overridden.
 */
package types

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.types.KotlinType

interface DescriptorMapper<out T : Any> {

    fun approximate(kotlinType: KotlinType): KotlinType? = null

    fun getDescriptorName(classDescriptor: ClassDescriptor): String

    fun renderClassName(classDescriptor: ClassDescriptor): String? = null

    /**
     * T is declared out, so a mapper of a subtype can stand where a mapper of its supertype is
     * expected.
     */
    fun findClassifier(classDescriptor: ClassDescriptor): T?

    fun commonSupertype(types: Collection<KotlinType>): KotlinType?

    fun recordSupertype(kotlinType: KotlinType, classDescriptor: ClassDescriptor): Unit
}
