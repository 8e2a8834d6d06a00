/*
 * Holds one shared fa4 instance built from a qualified name.
 */
package unnamed

object PlatformDependent {
    val PLATFORM_DEPENDENT: fa4 = fa4("kotlin.internal.PlatformDependent")
}
