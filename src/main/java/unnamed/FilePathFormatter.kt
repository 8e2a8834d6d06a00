/*
 * Formats "src -> dst: msg"; a null dst gives "src: msg".
 */
package unnamed

import java.io.File

object FilePathFormatter {
    @JvmStatic
    fun describeMove(src: File, dst: File?, msg: String?): String =
        src.toString() + (dst?.let { " -> $it" } ?: "") + (msg?.let { ": $it" } ?: "")
}
