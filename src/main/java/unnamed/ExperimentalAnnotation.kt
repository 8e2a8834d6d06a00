/*
 * Runtime-retained marker annotation that can only be applied to other annotation classes.
 */
package unnamed

@Target(AnnotationTarget.ANNOTATION_CLASS)
@Retention(AnnotationRetention.RUNTIME)
internal annotation class ExperimentalAnnotation
