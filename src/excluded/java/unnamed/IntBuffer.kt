/*
 * Collects ints into a fixed-size IntArray, relying on ByteBufferBase for size tracking, capacity
 * checks and copying, with sizeOf reporting array length.
 */
package unnamed

internal class IntBuffer(size: Int) : ByteBufferBase<IntArray>(size = size) {

    private val buffer: IntArray = IntArray(size)

    override fun IntArray.sizeOf(): Int {
        return this.size
    }

    fun add(i: Int) {
        val index = size()
        ensureCapacity(index + 1)
        buffer[index] = i
    }

    fun toArray(): IntArray {
        return copy(src = buffer, size = IntArray(size = capacity()))
    }
}
