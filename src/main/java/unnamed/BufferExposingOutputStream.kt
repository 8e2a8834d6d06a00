/*
 * Exposes the stream's internal backing array directly, without copying; only the first size()
 * bytes hold written data.
 */
package unnamed

import java.io.ByteArrayOutputStream

class BufferExposingOutputStream(size: Int) : ByteArrayOutputStream(size) {
    val buffer: ByteArray
        get() = buf
}
