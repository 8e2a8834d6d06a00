/*
 * Computes a path relative to a base after normalizing both, using Path.relativize and then
 * trimming its output.
 */
package unnamed

import java.nio.file.Path
import java.nio.file.Paths
import kotlin.math.min

/**
 * Path 相对化
 */
object PathRelativizer {

  private val CURRENT_DIR = Paths.get("")
  private val PARENT_DIR = Paths.get("..")

  fun relativize(path: Path, base: Path): Path {
    val normBase = base.normalize()
    val normPath = path.normalize()

    val initialResult = normBase.relativize(normPath)
    val commonNames = min(normBase.nameCount, normPath.nameCount)
    // Leading ".." names in the base must be matched by ".." in the path, or require throws
    // IllegalArgumentException.
    for (i in 0 until commonNames) {
      if (normBase.getName(i) != PARENT_DIR) break
      require(normPath.getName(i) == PARENT_DIR) { "Unable to compute relative path" }
    }

    return when {
      // An empty base yields the normalized path itself, e.g. base "" and path "a/b" give "a/b".
      normPath != normBase && normBase == CURRENT_DIR -> normPath
      else -> {
        val initialResultString = initialResult.toString()
        val separator = initialResult.fileSystem.separator
        if (initialResultString.endsWith(separator)) {
          // 去掉末尾的分隔符
          initialResult.fileSystem.getPath(initialResultString.dropLast(separator.length))
        } else {
          initialResult
        }
      }
    }
  }
}
