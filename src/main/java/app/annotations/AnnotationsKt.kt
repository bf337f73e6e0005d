/*
 * Wraps a Java annotation owner in lazily resolved annotations bound to this resolver context.
 */
package app.annotations

import app.annotations.Annotations
import structure.JavaAnnotationOwner

internal fun ResolverContext.createLazyAnnotations(annotationsOwner: JavaAnnotationOwner): Annotations {
    return LazyAnnotations(this, annotationsOwner)
}
