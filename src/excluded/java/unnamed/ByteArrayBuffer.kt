/*
 * Collects bytes into an array sized at construction; each write stores at position, then advances
 * it.
 */
package unnamed

class ByteArrayBuffer(size: Int) : ByteBufferBase<ByteArray>(size) {
    private val bytes: ByteArray = ByteArray(size)

    fun write(value: Byte) {
        bytes[position++] = value
    }

    override fun ByteArray.sizeOf(): Int = size

    fun toByteArray() = bytes.toArray(ByteArray(size()))
}
