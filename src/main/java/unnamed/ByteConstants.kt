/*
 * Byte range limits and the byte's size in bits and bytes.
 */
package unnamed

object ByteConstants {
    const val BYTE_MIN_VALUE: Byte = -128
    const val BYTE_MAX_VALUE: Byte = 127

    @SinceKotlin("1.3")
    const val BYTE_SIZE_BITS: Int = 8

    @SinceKotlin("1.3")
    const val BYTE_SIZE_BYTES: Int = 1
}
