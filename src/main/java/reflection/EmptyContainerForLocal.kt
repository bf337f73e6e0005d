/*
 * Acts as the declaration container for callables that have no class or package owner. It refuses
 * every lookup with UnsupportedReflectionError, except local property access, which finds nothing.
 */
package reflection

import descriptors.ConstructorDescriptor
import descriptors.FunctionDescriptor
import descriptors.PropertyDescriptor
import names.Name

/**
 * Declaration container for local functions, lambdas and anonymous functions.
 */
object EmptyContainerForLocal : KDeclarationContainerImpl() {
    override fun getConstructorDescriptors(): Collection<ConstructorDescriptor> {
        reportUnsupported()
    }

    override fun getFunctions(name: Name): Collection<FunctionDescriptor> {
        reportUnsupported()
    }

    override fun getProperties(name: Name): Collection<PropertyDescriptor> {
        reportUnsupported()
    }

    /**
     * Answers null instead of throwing, so a local property asked for by index is treated as
     * absent.
     */
    override fun getLocalProperty(index: Int): PropertyDescriptor? = null

    override fun getJClass(): Class<*> {
        reportUnsupported()
    }

    /**
     * Declared as Nothing, so each override above can end with this call and still satisfy its
     * return type.
     */
    private fun reportUnsupported(): Nothing {
        throw UnsupportedReflectionError(
            "Introspecting local functions, lambdas, anonymous functions, " +
                    "local variables and typealiases is not yet fully supported in Kotlin reflection"
        )
    }
}
