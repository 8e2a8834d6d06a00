package unnamed

import java.io.File

/**
 * Adds no behaviour of its own; it only passes file, other and reason to kotlin.io.FileSystemException.
 */
class FileException(
    file: File,
    other: File? = null,
    reason: String? = null
) : FileSystemException(
    file,
    other,
    reason
)
