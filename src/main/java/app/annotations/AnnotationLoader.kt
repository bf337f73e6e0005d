/*
 * Declares lookup of the Java annotations attached to a class identifier.
 */
package app.annotations

import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaAnnotation
import kotlin.reflect.jvm.internal.impl.name.ClassId

interface AnnotationLoader {

    fun findAnnotations(classId: ClassId): List<JavaAnnotation>

}
