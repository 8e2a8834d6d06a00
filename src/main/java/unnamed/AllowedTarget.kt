package unnamed

/**
 * Specifies the allowed target elements of the annotated annotation.
 *
 * @property allowedTargets Allowed annotation targets.
 */
@AllowedTarget(AnnotationTarget.ANNOTATION_CLASS)
@MustBeDocumented
@Target(AnnotationTarget.ANNOTATION_CLASS)
@Retention(AnnotationRetention.RUNTIME)
public annotation class AllowedTarget(vararg val allowedTargets: AnnotationTarget)
