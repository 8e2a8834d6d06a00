/*
 * Bit counting and rotation for Byte and Short. Each function widens the value to Int, masks off
 * sign extension where it matters, calls a java.lang.Integer bit method and narrows the result
 * back.
 */
package unnamed

/**
 * An Int has 24 more high bits than a Byte, so they are subtracted: b=1 gives 31-24=7, and b=0
 * gives 32-24=8.
 */
@ai3
@SinceKotlin("1.4")
@ExperimentalMarkers(markerClass = [a93::class])
private inline fun countLeadingZeroBits(b: Byte): Int =
    Integer.numberOfLeadingZeros(b.toInt() and 0xff) - 24

@ai3
@SinceKotlin("1.4")
@ExperimentalMarkers(markerClass = [a93::class])
private inline fun countLeadingZeroBits(s: Short): Int =
    Integer.numberOfLeadingZeros(s.toInt() and 0xffff) - 16

@ai3
@SinceKotlin("1.4")
@ExperimentalMarkers(markerClass = [a93::class])
private inline fun countOneBits(b: Byte): Int =
    Integer.bitCount(b.toInt() and 0xff)

@ai3
@SinceKotlin("1.4")
@ExperimentalMarkers(markerClass = [a93::class])
private inline fun countOneBits(s: Short): Int =
    Integer.bitCount(s.toInt() and 0xffff)

/**
 * Setting bit 8 caps the count at the byte width, so b=0 gives 8 rather than 32.
 */
@ai3
@SinceKotlin("1.4")
@ExperimentalMarkers(markerClass = [a93::class])
private inline fun countTrailingZeroBits(b: Byte): Int =
    Integer.numberOfTrailingZeros(b.toInt() or 0x100)

@ai3
@SinceKotlin("1.4")
@ExperimentalMarkers(markerClass = [a93::class])
private inline fun countTrailingZeroBits(s: Short): Int =
    Integer.numberOfTrailingZeros(s.toInt() or 0x10000)

@ai3
@SinceKotlin("1.4")
@ExperimentalMarkers(markerClass = [a93::class])
private inline fun takeHighestOneBit(b: Byte): Byte =
    Integer.highestOneBit(b.toInt() and 0xff).toByte()

@ai3
@SinceKotlin("1.4")
@ExperimentalMarkers(markerClass = [a93::class])
private inline fun takeHighestOneBit(s: Short): Short =
    Integer.highestOneBit(s.toInt() and 0xffff).toShort()

/**
 * No mask is needed because sign extension only adds high bits and leaves the lowest set bit
 * unchanged.
 */
@ai3
@SinceKotlin("1.4")
@ExperimentalMarkers(markerClass = [a93::class])
private inline fun takeLowestOneBit(b: Byte): Byte =
    Integer.lowestOneBit(b.toInt()).toByte()

@ai3
@SinceKotlin("1.4")
@ExperimentalMarkers(markerClass = [a93::class])
private inline fun takeLowestOneBit(s: Short): Short =
    Integer.lowestOneBit(s.toInt()).toShort()

@SinceKotlin("1.6")
@ExperimentalMarkers(markerClass = [a93::class])
fun Byte.rotateLeft(bitCount: Int): Byte {
    // Only the low three bits of bitCount count, so a rotation by 9 acts as 1 and a negative count
    // rotates the other way.
    val shift = bitCount and 7
    // For 0x81 rotated by 1: (0x81 ushr 7) is 1, the shifted Int ends in 0x02, and together they
    // give 0x03. With shift 0, the ushr by 8 yields 0 and the value is kept.
    return (((toInt() and 0xff) ushr (8 - shift)) or (toInt() shl shift)).toByte()
}

@SinceKotlin("1.6")
@ExperimentalMarkers(markerClass = [a93::class])
fun Short.rotateLeft(bitCount: Int): Short {
    val shift = bitCount and 0xf
    return (((toInt() and 0xffff) ushr (16 - shift)) or (toInt() shl shift)).toShort()
}

@SinceKotlin("1.6")
@ExperimentalMarkers(markerClass = [a93::class])
fun Byte.rotateRight(bitCount: Int): Byte {
    val shift = bitCount and 7
    return (((toInt() and 0xff) ushr shift) or (toInt() shl (8 - shift))).toByte()
}

@SinceKotlin("1.6")
@ExperimentalMarkers(markerClass = [a93::class])
fun Short.rotateRight(bitCount: Int): Short {
    val shift = bitCount and 0xf
    return (((toInt() and 0xffff) ushr shift) or (toInt() shl (16 - shift))).toShort()
}
