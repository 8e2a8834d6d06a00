/*
 * Declares a documented annotation, available from Kotlin 1.4, holding three version strings for
 * the hidden, error and warning stages, on classes, functions, properties, constructors, accessors
 * and type aliases.
 */
package unnamed

import kotlin.annotation.AnnotationTarget
import kotlin.annotation.MustBeDocumented
import kotlin.annotation.Target

@SinceKotlin(value = "1.4")
@MustBeDocumented
@Target(allowedTargets = [AnnotationTarget.CLASS, AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY, AnnotationTarget.ANNOTATION_CLASS, AnnotationTarget.CONSTRUCTOR, AnnotationTarget.PROPERTY_SETTER, AnnotationTarget.PROPERTY_GETTER, AnnotationTarget.TYPEALIAS])
annotation class VersionedDeprecation(val hiddenSince: String = "", val errorSince: String = "", val warningSince: String = "")
