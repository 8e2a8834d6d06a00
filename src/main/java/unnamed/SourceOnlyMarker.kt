/*
 * Type-use annotation kept only in source, documented, carrying no members.
 */
package unnamed

@Target(AnnotationTarget.TYPE)
@MustBeDocumented
@Retention(value = AnnotationRetention.SOURCE)
annotation class SourceOnlyMarker()
