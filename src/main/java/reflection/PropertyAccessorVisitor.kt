/*
 * Turns a descriptor into the matching reflection callable, bound to the given container.
 * Functions become KFunctionImpl, and properties get an implementation chosen by whether they are
 * mutable and by how many receivers they have.
 */
package reflection

import descriptors.FunctionDescriptor
import descriptors.PropertyDescriptor
import visitors.DescriptorVisitor

open class PropertyAccessorVisitor(
    private val container: KDeclarationContainerImpl
) : DescriptorVisitor<KCallableImpl<*>, Unit>() {
    override fun visitFunctionDescriptor(
        descriptor: FunctionDescriptor,
        data: Unit
    ): KCallableImpl<*> {
        return KFunctionImpl(container, descriptor)
    }

    override fun visitPropertyDescriptor(descriptor: PropertyDescriptor, data: Unit): KCallableImpl<*> {
        // Counts dispatch and extension receivers: an extension property declared inside a class
        // has both, which gives 2.
        val receiverCount =
            (if (descriptor.dispatchReceiverParameter == null) 0 else 1) +
                    (if (descriptor.extensionReceiverParameter == null) 0 else 1)

        // Mutable properties either return or throw inside this block, so the read-only branch
        // below is reached only for val properties.
        if (descriptor.isVar) {
            when (receiverCount) {
                0 -> return KMutableProperty0Impl<Any?>(container, descriptor)
                1 -> return KMutableProperty1Impl<Any?, Any?>(container, descriptor)
                2 -> return KMutableProperty2Impl<Any?, Any?, Any?>(container, descriptor)
                else -> throw UnsupportedReflectionError("Unsupported property: $descriptor")
            }
        }

        when (receiverCount) {
            0 -> return KProperty0Impl<Any?>(container, descriptor)
            1 -> return KProperty1Impl<Any?, Any?>(container, descriptor)
            2 -> return KProperty2Impl<Any?, Any?, Any?>(container, descriptor)
            else -> throw UnsupportedReflectionError("Unsupported property: $descriptor")
        }
    }
}
