package unnamed

import java.io.File

/**
 * Adds nothing to FileBean; the file is passed straight through.
 */
class FileBackedRequest(file: File) : FileBean(file) {
}
