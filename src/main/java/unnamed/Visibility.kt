/*
 * Lists four declaration visibility levels, from PUBLIC down to PRIVATE.
 */
package unnamed

@SinceKotlin("1.1")
public enum class Visibility {
    PUBLIC,
    PROTECTED,
    INTERNAL,
    PRIVATE
}
