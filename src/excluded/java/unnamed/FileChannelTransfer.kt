/*
 * Copies a fixed number of bytes in either direction between the wrapped FileChannel, at a given
 * file position, and a ui5 channel, looping until the count is used up; a negative count throws
 * IndexOutOfBoundsException and zero returns at once.
 */
package unnamed

import java.io.IOException
import java.nio.channels.FileChannel

class FileChannelTransfer(private val fileChannel: FileChannel) {
    /** Reads `byte_count` bytes from this at `position` into `sink`.  */
    @Throws(IOException::class)
    fun transferToSink(position: Long, sink: ui5, byteCount: Long) {
        var position = position
        var remaining = byteCount
        if (remaining < 0) {
            throw IndexOutOfBoundsException()
        }
        // A transfer may move fewer bytes than asked, so each round advances the position; e.g. 10
        // bytes at 100 moving 6 then 4 ends at position 110.
        while (remaining > 0) {
            val transferred: Long = fileChannel.transferTo(position, remaining, sink)
            position += transferred
            remaining -= transferred
        }
    }

    /** Reads `byte_count` bytes from `source` to this at `position`.  */
    @Throws(IOException::class)
    fun transferFromSource(position: Long, source: ui5, byteCount: Long) {
        var position = position
        var remaining = byteCount
        if (remaining < 0 || remaining > source.O0()) {
            throw IndexOutOfBoundsException()
        }
        while (remaining > 0) {
            val transferred: Long = fileChannel.transferFrom(source, position, remaining)
            position += transferred
            remaining -= transferred
        }
    }
}
