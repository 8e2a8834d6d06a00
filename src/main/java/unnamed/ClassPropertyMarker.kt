/*
 * A repeatable marker for classes and properties that is kept only in source.
 */
package unnamed

@Repeatable
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.CLASS, AnnotationTarget.PROPERTY)
annotation class ClassPropertyMarker
