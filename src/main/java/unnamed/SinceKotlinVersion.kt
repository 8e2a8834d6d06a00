/*
 * Annotation for annotation classes, kept in binaries, that carries a deprecation level (ERROR by
 * default) and a message.
 */
package unnamed

@SinceKotlin("1.3")
@Target(AnnotationTarget.ANNOTATION_CLASS)
@Retention(AnnotationRetention.BINARY)
internal annotation class SinceKotlinVersion(
    val level: DeprecationLevel = DeprecationLevel.ERROR,
    val message: String = ""
) {
    public enum class DeprecationLevel {
        WARNING,
        ERROR
    }
}
