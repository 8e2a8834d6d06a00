/*
 * Holds a path split into a root File and segment Files, and rebuilds a File from a half-open
 * range of segments joined with the platform separator.
 */
package unnamed

import java.io.File

data class FilePathComponents(val root: File, val segments: List<File>) {
    val rootPath: String
        get() = root.path

    val hasRootPath: Boolean
        get() = root.path.isNotEmpty()

    fun subPath(beginIndex: Int, endIndex: Int): File {
        // Rejects a range outside 0..segmentCount or reversed; begin equal to end yields an empty
        // path.
        if (beginIndex < 0 || endIndex > segmentCount || beginIndex > endIndex) {
            throw IllegalArgumentException()
        }
        return File(segments.subList(beginIndex, endIndex).joinToString(File.separator))
    }

    val segmentCount: Int
        get() = segments.size
}
