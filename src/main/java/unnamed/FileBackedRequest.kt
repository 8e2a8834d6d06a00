package unnamed

import java.io.File

/**
 * Adds nothing to FileSystemException; the file is passed straight through.
 */
class FileBackedRequest(file: File) : FileSystemException(file) {
}
