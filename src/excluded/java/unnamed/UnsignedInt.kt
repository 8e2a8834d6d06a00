@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

/**
 * An unsigned 32-bit integer kept in an [Int].
 */
@JvmInline
@SinceKotlin("1.5")
@WasExperimental(ExperimentalUnsignedTypes::class)
public value class UnsignedInt
/**
 * Any Int bit pattern is valid; the unsigned value is data read as 32 bits, so data -1 means
 * 4294967295. Sums, differences, products and inc or dec wrap modulo 2^32, so MAX_VALUE plus 1 is
 * 0 and 0 minus 1 is MAX_VALUE, because two's complement gives the same bits. Widening masks with
 * 0xFF, 0xFFFF or 0xFFFFFFFFL so no sign bits leak in: a byte holding -1 counts as 255. Division,
 * remainder and comparison go through the unsigned helpers because signed division would make
 * 2147483648 / 2 negative. shr uses ushr, so MAX_VALUE shr 1 is 2147483647, and both shifts use
 * only the low five bits of bitCount. mod can narrow because a remainder is always smaller than
 * its divisor: 300 mod 200 gives 100, which fits in a byte. toInt returns the raw bits, so values
 * above Int.MAX_VALUE come back negative.
 */
@PublishedApi
internal constructor(@PublishedApi internal val data: Int) : Comparable<UnsignedInt> {

    // MIN_VALUE and MAX_VALUE are raw Int bit patterns, not unsigned numbers: MAX_VALUE is -1,
    // which is 0xFFFFFFFF and reads as 4294967295.
    public companion object {
        /** Smallest value of [UnsignedInt]. */
        public const val MIN_VALUE: Int = 0

        /** Largest value of [UnsignedInt]; all bits set. */
        public const val MAX_VALUE: Int = -1

        /** Number of bytes used to represent a value. */
        public const val SIZE_BYTES: Int = 4

        /** Number of bits used to represent a value. */
        public const val SIZE_BITS: Int = 32
    }

    /** Compares this value with the other value as unsigned numbers. */
    @kotlin.internal.InlineOnly
    public inline operator fun compareTo(other: UnsignedByte): Int =
        compareUnsigned(this, UnsignedInt(other.data.toInt() and 0xFF))

    /** Compares this value with the other value as unsigned numbers. */
    @kotlin.internal.InlineOnly
    public inline operator fun compareTo(other: UnsignedShort): Int =
        compareUnsigned(this, UnsignedInt(other.data.toInt() and 0xFFFF))

    /** Compares this value with the other value as unsigned numbers. */
    @kotlin.internal.InlineOnly
    public override inline operator fun compareTo(other: UnsignedInt): Int = compareUnsigned(this, other)

    /** Compares this value with the other value as unsigned numbers. */
    @kotlin.internal.InlineOnly
    public inline operator fun compareTo(other: UnsignedLong): Int =
        compareUnsignedLong(UnsignedLong(this.data.toLong() and 0xFFFFFFFFL), other)

    /** Adds the other value to this value. */
    @kotlin.internal.InlineOnly
    public inline operator fun plus(other: UnsignedByte): UnsignedInt =
        UnsignedInt(this.data + (other.data.toInt() and 0xFF))

    /** Adds the other value to this value. */
    @kotlin.internal.InlineOnly
    public inline operator fun plus(other: UnsignedShort): UnsignedInt =
        UnsignedInt(this.data + (other.data.toInt() and 0xFFFF))

    /** Adds the other value to this value. */
    @kotlin.internal.InlineOnly
    public inline operator fun plus(other: UnsignedInt): UnsignedInt = UnsignedInt(this.data + other.data)

    /** Adds the other value to this value. */
    @kotlin.internal.InlineOnly
    public inline operator fun plus(other: UnsignedLong): UnsignedLong =
        UnsignedLong((this.data.toLong() and 0xFFFFFFFFL) + other.data)

    /** Subtracts the other value from this value. */
    @kotlin.internal.InlineOnly
    public inline operator fun minus(other: UnsignedByte): UnsignedInt =
        UnsignedInt(this.data - (other.data.toInt() and 0xFF))

    /** Subtracts the other value from this value. */
    @kotlin.internal.InlineOnly
    public inline operator fun minus(other: UnsignedShort): UnsignedInt =
        UnsignedInt(this.data - (other.data.toInt() and 0xFFFF))

    /** Subtracts the other value from this value. */
    @kotlin.internal.InlineOnly
    public inline operator fun minus(other: UnsignedInt): UnsignedInt = UnsignedInt(this.data - other.data)

    /** Subtracts the other value from this value. */
    @kotlin.internal.InlineOnly
    public inline operator fun minus(other: UnsignedLong): UnsignedLong =
        UnsignedLong((this.data.toLong() and 0xFFFFFFFFL) - other.data)

    /** Multiplies this value by the other value. */
    @kotlin.internal.InlineOnly
    public inline operator fun times(other: UnsignedByte): UnsignedInt =
        UnsignedInt(this.data * (other.data.toInt() and 0xFF))

    /** Multiplies this value by the other value. */
    @kotlin.internal.InlineOnly
    public inline operator fun times(other: UnsignedShort): UnsignedInt =
        UnsignedInt(this.data * (other.data.toInt() and 0xFFFF))

    /** Multiplies this value by the other value. */
    @kotlin.internal.InlineOnly
    public inline operator fun times(other: UnsignedInt): UnsignedInt = UnsignedInt(this.data * other.data)

    /** Multiplies this value by the other value. */
    @kotlin.internal.InlineOnly
    public inline operator fun times(other: UnsignedLong): UnsignedLong =
        UnsignedLong((this.data.toLong() and 0xFFFFFFFFL) * other.data)

    /** Divides this value by the other value as unsigned numbers. */
    @kotlin.internal.InlineOnly
    public inline operator fun div(other: UnsignedByte): UnsignedInt =
        divideUnsigned(this, UnsignedInt(other.data.toInt() and 0xFF))

    /** Divides this value by the other value as unsigned numbers. */
    @kotlin.internal.InlineOnly
    public inline operator fun div(other: UnsignedShort): UnsignedInt =
        divideUnsigned(this, UnsignedInt(other.data.toInt() and 0xFFFF))

    /** Divides this value by the other value as unsigned numbers. */
    @kotlin.internal.InlineOnly
    public inline operator fun div(other: UnsignedInt): UnsignedInt = divideUnsigned(this, other)

    /** Divides this value by the other value as unsigned numbers. */
    @kotlin.internal.InlineOnly
    public inline operator fun div(other: UnsignedLong): UnsignedLong =
        divideUnsignedLong(UnsignedLong(this.data.toLong() and 0xFFFFFFFFL), other)

    /** Divides this value by the other value; same as [div] for unsigned numbers. */
    @kotlin.internal.InlineOnly
    public inline fun floorDiv(other: UnsignedByte): UnsignedInt =
        divideUnsigned(this, UnsignedInt(other.data.toInt() and 0xFF))

    /** Divides this value by the other value; same as [div] for unsigned numbers. */
    @kotlin.internal.InlineOnly
    public inline fun floorDiv(other: UnsignedShort): UnsignedInt =
        divideUnsigned(this, UnsignedInt(other.data.toInt() and 0xFFFF))

    /** Divides this value by the other value; same as [div] for unsigned numbers. */
    @kotlin.internal.InlineOnly
    public inline fun floorDiv(other: UnsignedInt): UnsignedInt = divideUnsigned(this, other)

    /** Divides this value by the other value; same as [div] for unsigned numbers. */
    @kotlin.internal.InlineOnly
    public inline fun floorDiv(other: UnsignedLong): UnsignedLong =
        divideUnsignedLong(UnsignedLong(this.data.toLong() and 0xFFFFFFFFL), other)

    /** Calculates the remainder of dividing this value by the other value. */
    @kotlin.internal.InlineOnly
    public inline operator fun rem(other: UnsignedByte): UnsignedInt =
        remainderUnsigned(this, UnsignedInt(other.data.toInt() and 0xFF))

    /** Calculates the remainder of dividing this value by the other value. */
    @kotlin.internal.InlineOnly
    public inline operator fun rem(other: UnsignedShort): UnsignedInt =
        remainderUnsigned(this, UnsignedInt(other.data.toInt() and 0xFFFF))

    /** Calculates the remainder of dividing this value by the other value. */
    @kotlin.internal.InlineOnly
    public inline operator fun rem(other: UnsignedInt): UnsignedInt = remainderUnsigned(this, other)

    /** Calculates the remainder of dividing this value by the other value. */
    @kotlin.internal.InlineOnly
    public inline operator fun rem(other: UnsignedLong): UnsignedLong =
        remainderUnsignedLong(UnsignedLong(this.data.toLong() and 0xFFFFFFFFL), other)

    /** Calculates the remainder, narrowed to the type of the other value. */
    @kotlin.internal.InlineOnly
    public inline fun mod(other: UnsignedByte): UnsignedByte =
        UnsignedByte(remainderUnsigned(this, UnsignedInt(other.data.toInt() and 0xFF)).data.toByte())

    /** Calculates the remainder, narrowed to the type of the other value. */
    @kotlin.internal.InlineOnly
    public inline fun mod(other: UnsignedShort): UnsignedShort =
        UnsignedShort(remainderUnsigned(this, UnsignedInt(other.data.toInt() and 0xFFFF)).data.toShort())

    /** Calculates the remainder of dividing this value by the other value. */
    @kotlin.internal.InlineOnly
    public inline fun mod(other: UnsignedInt): UnsignedInt = remainderUnsigned(this, other)

    /** Calculates the remainder of dividing this value by the other value. */
    @kotlin.internal.InlineOnly
    public inline fun mod(other: UnsignedLong): UnsignedLong =
        remainderUnsignedLong(UnsignedLong(this.data.toLong() and 0xFFFFFFFFL), other)

    /** Increments this value. */
    @kotlin.internal.InlineOnly
    public inline operator fun inc(): UnsignedInt = UnsignedInt(data + 1)

    /** Decrements this value. */
    @kotlin.internal.InlineOnly
    public inline operator fun dec(): UnsignedInt = UnsignedInt(data - 1)

    /** Creates a range from this value to the specified [other] value. */
    @kotlin.internal.InlineOnly
    public inline operator fun rangeTo(other: UnsignedInt): UnsignedIntRange = UnsignedIntRange(this, other)

    /** Shifts this value left by the [bitCount] number of bits. */
    @kotlin.internal.InlineOnly
    public inline infix fun shl(bitCount: Int): UnsignedInt = UnsignedInt(data shl bitCount)

    /** Shifts this value right by the [bitCount] number of bits, filling the leftmost bits with zeros. */
    @kotlin.internal.InlineOnly
    public inline infix fun shr(bitCount: Int): UnsignedInt = UnsignedInt(data ushr bitCount)

    /** Performs a bitwise AND operation between the two values. */
    @kotlin.internal.InlineOnly
    public inline infix fun and(other: UnsignedInt): UnsignedInt = UnsignedInt(this.data and other.data)

    /** Performs a bitwise OR operation between the two values. */
    @kotlin.internal.InlineOnly
    public inline infix fun or(other: UnsignedInt): UnsignedInt = UnsignedInt(this.data or other.data)

    /** Performs a bitwise XOR operation between the two values. */
    @kotlin.internal.InlineOnly
    public inline infix fun xor(other: UnsignedInt): UnsignedInt = UnsignedInt(this.data xor other.data)

    /** Inverts the bits in this value. */
    @kotlin.internal.InlineOnly
    public inline fun inv(): UnsignedInt = UnsignedInt(data.inv())

    /** Returns the least significant 8 bits of this value. */
    @kotlin.internal.InlineOnly
    public inline fun toByte(): Byte = data.toByte()

    /** Returns the least significant 16 bits of this value. */
    @kotlin.internal.InlineOnly
    public inline fun toShort(): Short = data.toShort()

    /** Returns the stored bits as a signed [Int]. */
    @kotlin.internal.InlineOnly
    public inline fun toInt(): Int = data

    /** Returns this value widened to [Long] without sign extension. */
    @kotlin.internal.InlineOnly
    public inline fun toLong(): Long = data.toLong() and 0xFFFFFFFFL

    /** Returns the least significant 8 bits of this value as an unsigned byte. */
    @kotlin.internal.InlineOnly
    public inline fun toUnsignedByte(): UnsignedByte = UnsignedByte(data.toByte())

    /** Returns the least significant 16 bits of this value as an unsigned short. */
    @kotlin.internal.InlineOnly
    public inline fun toUnsignedShort(): UnsignedShort = UnsignedShort(data.toShort())

    /** Returns this value. */
    @kotlin.internal.InlineOnly
    public inline fun toUnsignedInt(): UnsignedInt = this

    /** Returns this value widened to an unsigned long. */
    @kotlin.internal.InlineOnly
    public inline fun toUnsignedLong(): UnsignedLong = UnsignedLong(data.toLong() and 0xFFFFFFFFL)

    /** Converts this value to [Float]. */
    @kotlin.internal.InlineOnly
    public inline fun toFloat(): Float = unsignedToDouble(data).toFloat()

    /** Converts this value to [Double]. */
    @kotlin.internal.InlineOnly
    public inline fun toDouble(): Double = unsignedToDouble(data)

    // Masking into a Long prints the unsigned value, so data -1 prints 4294967295 rather than -1.
    public override fun toString(): String = (data.toLong() and 0xFFFFFFFFL).toString()
}
