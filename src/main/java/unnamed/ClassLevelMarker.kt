/*
 * Declares a documented marker annotation, allowed only on annotation classes, kept in class files
 * but not visible to reflection.
 */
package unnamed

@Retention(value = AnnotationRetention.BINARY)
@Target(allowedTargets = [AnnotationTarget.ANNOTATION_CLASS])
@MustBeDocumented
@SinceKotlin("1.1")
annotation class ClassLevelMarker
