/*
 * Connects this reflection implementation to the Kotlin runtime's ReflectionFactory hooks.
 * Callable references become function and property objects over their owner's container, class and
 * package lookups are delegated, and lambdas are rendered from their descriptors when a descriptor
 * can be found.
 */
package reflection

import kotlin.jvm.internal.CallableReference
import kotlin.jvm.internal.FunctionBase
import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.MutablePropertyReference1
import kotlin.jvm.internal.PropertyReference0
import kotlin.jvm.internal.PropertyReference1
import kotlin.jvm.internal.ReflectionFactory
import kotlin.reflect.KClass
import kotlin.reflect.KDeclarationContainer
import kotlin.reflect.KFunction
import kotlin.reflect.KMutableProperty1
import kotlin.reflect.KProperty0
import kotlin.reflect.KProperty1
import lambdas.LambdaUtils

open class ReflectionFactoryImpl : ReflectionFactory() {
    /**
     * Owners that are not a KDeclarationContainerImpl fall back to EmptyContainerForLocal, so
     * references are still built but lookups through them throw UnsupportedReflectionError.
     */
    private fun containerOf(callable: CallableReference): KDeclarationContainerImpl {
        val owner = callable.owner
        return if (owner is KDeclarationContainerImpl) owner else EmptyContainerForLocal
    }

    override fun function(reference: FunctionReference): KFunction<*> {
        return KFunctionImpl(containerOf(reference), reference.name, reference.signature, reference.boundReceiver)
    }

    /**
     * The package-qualified name calls the top-level getOrCreateKotlinClass rather than this
     * override, which would otherwise call itself.
     */
    override fun getOrCreateKotlinClass(jClass: Class<*>): KClass<*> = reflection.getOrCreateKotlinClass(jClass)

    override fun getOrCreateKotlinPackage(jClass: Class<*>, moduleName: String): KDeclarationContainer {
        return PackageReference(jClass, moduleName)
    }

    override fun mutableProperty1(reference: MutablePropertyReference1): KMutableProperty1<*, *> {
        return KMutableProperty1Impl<Any?, Any?>(containerOf(reference), reference.name, reference.signature, reference.boundReceiver)
    }

    override fun property0(reference: PropertyReference0): KProperty0<*> {
        return KProperty0Impl<Any?>(containerOf(reference), reference.name, reference.signature, reference.boundReceiver)
    }

    override fun property1(reference: PropertyReference1): KProperty1<*, *> {
        return KProperty1Impl<Any?, Any?>(containerOf(reference), reference.name, reference.signature, reference.boundReceiver)
    }


    /**
     * Falls back to the base rendering when the lambda has no reflective function or that function
     * is not a KFunctionImpl.
     */
    override fun renderLambdaToString(lambda: FunctionBase<*>): String {
        val refl = LambdaUtils.getKFunction(lambda)
        if (refl != null) {
            val function = asKFunctionImpl(refl)
            if (function != null) {
                return RendererHolder.render(function.descriptor)
            }
        }
        return super.renderLambdaToString(lambda)
    }

    /**
     * The cast selects the FunctionBase overload above, so both entry points render lambdas the
     * same way.
     */
    override fun renderLambdaToString(lambda: Lambda<*>): String {
        return renderLambdaToString(lambda as FunctionBase<*>)
    }
}
