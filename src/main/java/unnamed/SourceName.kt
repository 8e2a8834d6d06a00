package unnamed

/**
 * File-level annotation kept only in source that records a name string.
 */
@MustBeDocumented
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.FILE)
@SinceKotlin("1.2")
annotation class SourceName(val name: String)
