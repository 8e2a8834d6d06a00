/*
 * Holds one file or directory entry keyed by canonicalPath; numeric fields default to -1, parentId
 * to null, and child paths collect in children.
 */
package unnamed

import okio.Path

class FileEntry(
    val canonicalPath: Path,
    val directory: Boolean = false,
    val comment: String = "",
    val fileSize: Long = -1L,
    val modifiedTime: Long = -1L,
    val createdTime: Long = -1L,
    val depth: Int = -1,
    val parentId: Long? = null,
    val offset: Long = -1L
) {
    val children = mutableListOf<Path>()
}
