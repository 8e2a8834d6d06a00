/*
 * Declares an annotation that lists marker annotation classes and can be placed on declarations,
 * expressions, files and type aliases.
 */
package unnamed

import kotlin.reflect.KClass

/**
 * Source-only annotation listing the marker annotation classes in [markerClass].
 */
@Target(
    AnnotationTarget.CLASS, AnnotationTarget.PROPERTY, AnnotationTarget.LOCAL_VARIABLE,
    AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.CONSTRUCTOR, AnnotationTarget.FUNCTION,
    AnnotationTarget.PROPERTY_GETTER, AnnotationTarget.PROPERTY_SETTER, AnnotationTarget.EXPRESSION,
    AnnotationTarget.FILE,
    AnnotationTarget.TYPEALIAS
)
/**
 * SOURCE retention keeps it out of class files and reflection.
 */
@Retention(AnnotationRetention.SOURCE)
@SinceKotlin("1.3")
annotation class MarkerAnnotation2(vararg val markerClass: KClass<out Annotation>)
