/*
 * Holds shared numeric constants, some of them derived from others.
 */
package unnamed

object Limits {
    const val SMALL_SIZE = 7

    const val BYTE_OVERFLOW = 0x80
    /**
     * 0x80 - 1 = 127.
     */
    const val BYTE_MAX = BYTE_OVERFLOW - 1

    const val NEGATIVE_ONE = -1L
    const val NEGATIVE_TWO = -2L
}
