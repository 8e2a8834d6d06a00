package unnamed

import java.io.File

fun File.toRootFile(): File = File(rootName())

// Length of the root prefix of [path]: a leading separator, a UNC share or a drive.
private fun rootLength(path: String): Int {
    val separatorIndex = path.indexOf(File.separatorChar)

    // A leading separator: "/a" gives 1, "//server" gives 1, "//server/share/dir" gives 15.
    if (separatorIndex == 0) {
        if (path.length > 1 && path[1] == File.separatorChar) {
            val newSeparatorIndex = path.indexOf(File.separatorChar, startIndex = 2)

            if (newSeparatorIndex >= 0) {
                val nextSeparatorIndex = path.indexOf(File.separatorChar, startIndex = newSeparatorIndex + 1)
                return if (nextSeparatorIndex >= 0) nextSeparatorIndex + 1 else path.length
            }
        }
        return 1
    }

    // Drive with a separator: "C:/dir" gives 3, so the root keeps its separator.
    if (separatorIndex > 0 && path[separatorIndex - 1] == ':') {
        return separatorIndex + 1
    }

    // A bare drive such as "C:" is all root; its length is 2.
    if (separatorIndex == -1 && path.endsWith(':')) {
       return path.length
    }

    return 0
}

fun File.rootName() = path.substring(0, rootLength(path))

/**
 * A drive with no separator, such as "C:", also counts as absolute.
 */
fun File.isAbsolutePath(): Boolean = rootLength(path) > 0

fun File.subPath(startIndex: Int, endIndex: Int): File = toComponents().subPath(startIndex, endIndex)

/**
 * Components represents path String decomposition while preserving structure and every part as direct access.
 * It identifies path root without string concatenations like `path.substringBefore(separator)`.
 */
fun File.toComponents(): FilePathComponents {
    val path = path
    val rootLength = rootLength(path)
    val root = path.substring(0, rootLength)

    val remainingPath = path.substring(rootLength)

    // A trailing separator yields an empty last name: "a/b/" gives a, b and "".
    val namesPaths = if (remainingPath.isEmpty()) emptyList()
    else remainingPath.split(File.separatorChar).map(::File)

    return FilePathComponents(File(root), namesPaths)
}
