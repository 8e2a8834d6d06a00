package unnamed

/**
 * 该类型标记应用于字段的注解。
 */
@MustBeDocumented
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.FIELD)
public annotation class FieldOnlyAnnotation
