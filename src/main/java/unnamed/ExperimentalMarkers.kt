/*
 * Declares an annotation holding annotation classes. It is kept in the binary but is invisible to
 * reflection.
 */
package unnamed

import kotlin.reflect.KClass

@Retention(AnnotationRetention.BINARY)
@Target(
    AnnotationTarget.CLASS,
    AnnotationTarget.PROPERTY,
    AnnotationTarget.CONSTRUCTOR,
    AnnotationTarget.FUNCTION,
    AnnotationTarget.TYPEALIAS
)
annotation class ExperimentalMarkers(
    val markerClass: Array<KClass<out Annotation>>
)
