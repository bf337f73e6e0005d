/*
 * Carries shared resolver components, a type parameter resolver and lazily computed default type
 * qualifiers, and builds a JavaScope from itself at construction.
 */
package app.annotations

import modules.ModuleDescriptor
import qualifiers.JavaDefaultQualifiers
import scopes.JavaScope
import storage.JavaResolverSettings

internal class ResolverContext(
    val components: JavaResolverComponents,
    val typeParameterResolver: TypeParameterResolver,
    val delegateForDefaultTypeQualifiers: Lazy<JavaDefaultQualifiers>
) {
    private val defaultTypeQualifiersDelegate: Lazy<JavaDefaultQualifiers> =
        delegateForDefaultTypeQualifiers

    val defaultTypeQualifiers: JavaDefaultQualifiers?
        get() = defaultTypeQualifiersDelegate.value

    internal val javaScope = JavaScope(this, typeParameterResolver)
    val module: ModuleDescriptor
        get() = components.module
    val javaResolverSettings: JavaResolverSettings
        get() = components.javaResolverSettings
}
