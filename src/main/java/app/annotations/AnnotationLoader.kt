package app.annotations

import names.ClassId
import structure.JavaAnnotation

interface AnnotationLoader {

    /**
     * Returns the Java annotations found for the class with this id.
     */
    fun findAnnotations(classId: ClassId): List<JavaAnnotation>

}
