/*
 * Holds a fixed false DEBUG flag and an init that does nothing, both exposed to Java as statics.
 */
package unnamed

object DebugConfig {

    @JvmField
    val DEBUG: Boolean = false

    @JvmStatic
    fun init() = Unit
}
