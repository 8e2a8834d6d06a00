/*
 * Annotation listing the exception classes that a function, accessor or constructor may throw.
 */
package unnamed

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.reflect.KClass

/**
 * With SOURCE retention, the annotation is discarded at compile time and cannot be read by
 * reflection.
 */
@Target(AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY_GETTER, AnnotationTarget.PROPERTY_SETTER, AnnotationTarget.CONSTRUCTOR)
@Retention(AnnotationRetention.SOURCE)
annotation class ThrowsSpec(
    vararg val exceptionClasses: KClass<out Throwable>
)
