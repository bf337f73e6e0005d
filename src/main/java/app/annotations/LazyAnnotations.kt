/*
 * Exposes a Java element's annotations as descriptors, mapping each through JavaAnnotationMapper
 * only when iterated or looked up, with per-annotation results kept by a function from resolver
 * settings.
 */
package app.annotations

import builtins.StandardNames
import descriptors.AnnotationDescriptor
import app.annotations.Annotations
import mapping.JavaAnnotationMapper
import names.FqName
import structure.JavaAnnotationOwner

internal class LazyAnnotations(
    private val c: ResolverContext,
    private val annotationOwner: JavaAnnotationOwner,
    private val skipDefaults: Boolean = false
) : Annotations {

    private val annotationsCache = c.components.javaResolverSettings.createMemoizedFunctionWithNullableValues { annotation ->
        JavaAnnotationMapper.mapOrResolveJavaAnnotation(annotation, c, skipDefaults)
    }

    override fun isEmpty(): Boolean {
        // Not empty when only a Javadoc deprecation is present, since iteration also appends
        // whatever mapped deprecated annotation the mapper finds.
        return annotationOwner.annotations.isEmpty() && !annotationOwner.isDeprecatedInJavaDoc()
    }

    override fun iterator(): Iterator<AnnotationDescriptor> {
        return annotationOwner.annotations
            .asSequence()
            .map(annotationsCache::invoke)
            .plus(JavaAnnotationMapper.findMappedAnnotation(StandardNames.FqNames.deprecated, annotationOwner, c))
            .filterNotNull()
            .iterator()
    }

    override fun findAnnotation(fqName: FqName): AnnotationDescriptor? {
        // If the owner lacks this name, or its mapping gives null, the mapper's name-based lookup
        // is tried instead.
        return annotationOwner
            .findAnnotation(fqName)
            ?.let { annotationsCache(it) }
            ?: JavaAnnotationMapper.findMappedAnnotation(fqName, annotationOwner, c)
    }
}
