/*
 * Compresses a message buffer in place. Its bytes go through a DeflaterSink into an internal
 * buffer, the tail is adjusted, and the result is written back into the same buffer, which leaves
 * the internal buffer empty between calls.
 */
package unnamed

import java.io.Closeable
import java.io.IOException
import java.util.zip.Deflater
import okio.Buffer
import okio.ByteString
import okio.DeflaterSink

/**
 * Compresses outgoing message data.
 */
internal class MessageDeflater(
    private val noContextTakeover: Boolean
) : Closeable {
    private val deflaterSink: DeflaterSink
    private val deflater: Deflater
    private val deflatedBytes: Buffer

    private fun Buffer.bufferEndsWith(suffix: ByteString): Boolean {
        return rangeEquals(size - suffix.size, suffix)
    }

    @Throws(IOException::class)
    fun compress(buffer: Buffer) {
        // Fails with IllegalArgumentException if output from an earlier call was not drained.
        require(deflatedBytes.size == 0L)

        // Reset the deflater before each message.
        if (noContextTakeover) {
            // Without the reset, later messages may refer back to data compressed earlier.
            deflater.reset()
        }

        deflaterSink.write(buffer, buffer.size)
        deflaterSink.flush()

        // Drop the last 4 bytes if the output ends with the marker, else append a zero byte.
        if (deflatedBytes.bufferEndsWith(DeflateConstants.endBytes)) {
            val newSize = deflatedBytes.size - 4
            deflatedBytes.readAndWriteUnsafe().use { cursor ->
                cursor.resizeBuffer(newSize)
            }
        } else {
            deflatedBytes.writeByte(0)
        }

        // This drains deflatedBytes back to empty, so the check at the start of the next call
        // holds.
        buffer.write(deflatedBytes, deflatedBytes.size)
    }

    @Throws(IOException::class)
    override fun close() = deflaterSink.close()

    init {
        deflatedBytes = Buffer()
        // true selects raw deflate output, with no zlib header or checksum.
        deflater = Deflater(Deflater.DEFAULT_COMPRESSION, true)
        deflaterSink = DeflaterSink(deflatedBytes, deflater)
    }
}
