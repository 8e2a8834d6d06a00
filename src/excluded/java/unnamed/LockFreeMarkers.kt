/*
 * Holds REMOVE_PREPARED, one shared marker object exposed as a static JVM field.
 */
package unnamed

internal class LockFreeMarkers {

    companion object {

        @JvmField
        val REMOVE_PREPARED: Any = t15("REMOVE_PREPARED")
    }

}
