/*
 * Declares a source-only annotation that takes opt-in marker classes. Uses of it get a deprecation
 * warning and can be rewritten as OptIn with the same markers.
 */
package unnamed

import kotlin.reflect.KClass

/**
 * Deprecated marker annotation listing the opt-in marker classes; superseded by OptIn.
 */
@SinceKotlin("1.2")
@Deprecated(level = DeprecationLevel.WARNING, message = "Please use OptIn instead.", replaceWith = ReplaceWith("OptIn(*markerClass)", imports = arrayOf("kotlin.OptIn")))
/**
 * Allowed on nearly every declaration kind, on expressions and on whole files.
 */
@Target(
        AnnotationTarget.CLASS,
        AnnotationTarget.PROPERTY,
        AnnotationTarget.LOCAL_VARIABLE,
        AnnotationTarget.VALUE_PARAMETER,
        AnnotationTarget.CONSTRUCTOR,
        AnnotationTarget.FUNCTION,
        AnnotationTarget.PROPERTY_GETTER,
        AnnotationTarget.PROPERTY_SETTER,
        AnnotationTarget.EXPRESSION,
        AnnotationTarget.FILE,
        AnnotationTarget.TYPEALIAS
)
/**
 * Kept only in source, so class files and reflection never see it.
 */
@Retention(AnnotationRetention.SOURCE)
annotation class UseExperimental(vararg val markerClass: KClass<out Annotation>)
