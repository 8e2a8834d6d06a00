/*
 * Source-retained marker, deprecated as HIDDEN so new code cannot reference it.
 */
package unnamed

@Deprecated("This annotation is obsolete and should be removed.", level = DeprecationLevel.HIDDEN)
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.CLASS, AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY)
annotation class ObsoleteAnnotation
