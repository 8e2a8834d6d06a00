package unnamed

/**
 * Holds a retention value for the annotation class it is applied to.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.ANNOTATION_CLASS)
annotation class RetentionOverride(val value: zb3 = zb3.RUNTIME)
