/*
 * Wraps a signed Long so its 64 bits are read as an unsigned number from 0 to 2^64−1. Addition,
 * subtraction, multiplication and bit operations work directly on the raw bits, because
 * two's-complement results have the same low 64 bits as unsigned ones. Division, remainder,
 * comparison and conversion to text or floating point go through the ulong helpers, which must
 * read the top bit as value rather than sign. Narrower unsigned operands are first widened with a
 * mask, so their bits land in the low end without sign extension.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.internal.InlineOnly
import kotlin.jvm.JvmInline

/**
 * data holds the raw bits, so any value of 2^63 or more is stored as a negative Long; code that
 * reads data directly must not treat it as signed.
 */
@JvmInline
@SinceKotlin("1.5")
@WasExperimental(ExperimentalUnsignedTypes::class)
public value class UnsignedLong @PublishedApi internal constructor(@PublishedApi internal val data: Long) : Comparable<UnsignedLong> {
    // arithmetic operators
    @InlineOnly
    public inline operator fun plus(other: UnsignedLong): UnsignedLong = UnsignedLong(this.data + other.data)

    /**
     * Masking with 0xFFFFFFFF after toLong clears the sign extension that a UInt above
     * Int.MAX_VALUE would otherwise carry, which gives its true unsigned value.
     */
    @InlineOnly
    public inline operator fun plus(other: UInt): UnsignedLong =
        UnsignedLong(this.data + (other.toInt().toLong() and 0xFFFFFFFFL))

    /**
     * Example: UByte 200 becomes byte −56 and then Long −56, and masking with 0xFF restores 200
     * before the addition.
     */
    @InlineOnly
    public inline operator fun plus(other: UByte): UnsignedLong =
        UnsignedLong(this.data + (other.toByte().toLong() and 0xFFL))

    @InlineOnly
    public inline operator fun plus(other: UShort): UnsignedLong =
        UnsignedLong(this.data + (other.toShort().toLong() and 0xFFFFL))

    /**
     * Subtraction wraps modulo 2^64: MIN_VALUE minus one gives data −1, which is MAX_VALUE.
     */
    @InlineOnly
    public inline operator fun minus(other: UnsignedLong): UnsignedLong = UnsignedLong(this.data - other.data)

    @InlineOnly
    public inline operator fun minus(other: UInt): UnsignedLong =
        UnsignedLong(this.data - (other.toInt().toLong() and 0xFFFFFFFFL))

    @InlineOnly
    public inline operator fun minus(other: UByte): UnsignedLong =
        UnsignedLong(this.data - (other.toByte().toLong() and 0xFFL))

    @InlineOnly
    public inline operator fun minus(other: UShort): UnsignedLong =
        UnsignedLong(this.data - (other.toShort().toLong() and 0xFFFFL))

    /**
     * Only the low 64 bits of the product are kept, so overflow wraps silently instead of failing.
     */
    @InlineOnly
    public inline operator fun times(other: UnsignedLong): UnsignedLong = UnsignedLong(this.data * other.data)

    @InlineOnly
    public inline operator fun times(other: UInt): UnsignedLong =
        UnsignedLong(this.data * (other.toInt().toLong() and 0xFFFFFFFFL))

    @InlineOnly
    public inline operator fun times(other: UByte): UnsignedLong =
        UnsignedLong(this.data * (other.toByte().toLong() and 0xFFL))

    @InlineOnly
    public inline operator fun times(other: UShort): UnsignedLong =
        UnsignedLong(this.data * (other.toShort().toLong() and 0xFFFFL))

    /**
     * Division cannot use the signed Long operator, because a dividend or divisor with the top bit
     * set would be read as negative; every div overload goes through ulongDivide instead.
     */
    @InlineOnly
    public inline operator fun div(other: UnsignedLong): UnsignedLong = ulongDivide(this, other)

    @InlineOnly
    public inline operator fun div(other: UInt): UnsignedLong =
        ulongDivide(this, UnsignedLong(other.toInt().toLong() and 0xFFFFFFFFL))

    @InlineOnly
    public inline operator fun div(other: UByte): UnsignedLong =
        ulongDivide(this, UnsignedLong(other.toByte().toLong() and 0xFFL))

    @InlineOnly
    public inline operator fun div(other: UShort): UnsignedLong =
        ulongDivide(this, UnsignedLong(other.toShort().toLong() and 0xFFFFL))

    /**
     * With no negative values, flooring and truncating agree, so floorDiv returns the same result
     * as div.
     */
    @InlineOnly
    public inline infix fun floorDiv(other: UnsignedLong): UnsignedLong = ulongDivide(this, other)

    @InlineOnly
    public inline infix fun floorDiv(other: UInt): UnsignedLong =
        ulongDivide(this, UnsignedLong(other.toInt().toLong() and 0xFFFFFFFFL))

    @InlineOnly
    public inline infix fun floorDiv(other: UByte): UnsignedLong =
        ulongDivide(this, UnsignedLong(other.toByte().toLong() and 0xFFL))

    @InlineOnly
    public inline infix fun floorDiv(other: UShort): UnsignedLong =
        ulongDivide(this, UnsignedLong(other.toShort().toLong() and 0xFFFFL))

    @InlineOnly
    public inline operator fun rem(other: UnsignedLong): UnsignedLong = ulongRemainder(this, other)

    @InlineOnly
    public inline operator fun rem(other: UInt): UnsignedLong =
        ulongRemainder(this, UnsignedLong(other.toInt().toLong() and 0xFFFFFFFFL))

    @InlineOnly
    public inline operator fun rem(other: UByte): UnsignedLong =
        ulongRemainder(this, UnsignedLong(other.toByte().toLong() and 0xFFL))

    @InlineOnly
    public inline operator fun rem(other: UShort): UnsignedLong =
        ulongRemainder(this, UnsignedLong(other.toShort().toLong() and 0xFFFFL))

    @InlineOnly
    public inline infix fun mod(other: UnsignedLong): UnsignedLong = ulongRemainder(this, other)

    /**
     * The remainder is always smaller than the divisor, so it fits the divisor's type and
     * narrowing it loses no bits.
     */
    @InlineOnly
    public inline infix fun mod(other: UInt): UInt =
        ulongRemainder(this, UnsignedLong(other.toInt().toLong() and 0xFFFFFFFFL)).toInt().toUInt()

    @InlineOnly
    public inline infix fun mod(other: UByte): UByte =
        ulongRemainder(this, UnsignedLong(other.toByte().toLong() and 0xFFL)).toByte().toUByte()

    @InlineOnly
    public inline infix fun mod(other: UShort): UShort =
        ulongRemainder(this, UnsignedLong(other.toShort().toLong() and 0xFFFFL)).toShort().toUShort()

    @InlineOnly
    public inline infix fun and(other: UnsignedLong): UnsignedLong = UnsignedLong(this.data and other.data)

    @InlineOnly
    public inline infix fun or(other: UnsignedLong): UnsignedLong = UnsignedLong(this.data or other.data)

    @InlineOnly
    public inline infix fun xor(other: UnsignedLong): UnsignedLong = UnsignedLong(this.data xor other.data)

    @InlineOnly
    public inline fun inv(): UnsignedLong = UnsignedLong(data.inv())

    /**
     * bitCount goes straight to the Long shift, so only its lowest six bits count.
     */
    @InlineOnly
    public inline infix fun shl(bitCount: Int): UnsignedLong = UnsignedLong(data shl bitCount)

    /**
     * ushr fills the vacated high bits with zeros, as an unsigned shift requires; a signed shr
     * would copy the top bit instead.
     */
    @InlineOnly
    public inline infix fun shr(bitCount: Int): UnsignedLong = UnsignedLong(data ushr bitCount)

    @InlineOnly
    public inline operator fun inc(): UnsignedLong = UnsignedLong(data + 1)

    /**
     * Adding −1 wraps the same way as subtracting one, so decrementing MIN_VALUE yields MAX_VALUE.
     */
    @InlineOnly
    public inline operator fun dec(): UnsignedLong = UnsignedLong(data + -1)

    @InlineOnly
    public inline operator fun rangeTo(other: UnsignedLong): ULongRange = ULongRange(this, other)

    /**
     * The narrower operand is masked to its unsigned value before the unsigned comparison, so
     * UByte 255 compares as 255, not −1.
     */
    @InlineOnly
    public inline operator fun compareTo(other: UByte): Int =
        ulongCompare(this.data, other.toByte().toLong() and 0xFFL)

    @InlineOnly
    public inline operator fun compareTo(other: UShort): Int =
        ulongCompare(this.data, other.toShort().toLong() and 0xFFFFL)

    @InlineOnly
    public inline operator fun compareTo(other: UInt): Int =
        ulongCompare(this.data, other.toInt().toLong() and 0xFFFFFFFFL)

    @InlineOnly
    public override inline operator fun compareTo(other: UnsignedLong): Int = ulongCompare(this.data, other.data)

    /**
     * These conversions keep only the low bits, so MAX_VALUE.toInt() is −1, and toLong returns the
     * raw data unchanged.
     */
    @InlineOnly
    public inline fun toByte(): Byte = data.toByte()

    @InlineOnly
    public inline fun toShort(): Short = data.toShort()

    @InlineOnly
    public inline fun toInt(): Int = data.toInt()

    @InlineOnly
    public inline fun toLong(): Long = data

    @InlineOnly
    public inline fun toUByte(): UByte = data.toByte().toUByte()

    @InlineOnly
    public inline fun toUShort(): UShort = data.toShort().toUShort()

    @InlineOnly
    public inline fun toUInt(): UInt = data.toInt().toUInt()

    @InlineOnly
    public inline fun toULong(): UnsignedLong = this

    /**
     * The value is first rounded to Double and then rounded again to Float.
     */
    @InlineOnly
    public inline fun toFloat(): Float = ulongToDouble(data).toFloat()

    @InlineOnly
    public inline fun toDouble(): Double = ulongToDouble(data)

    /**
     * The text comes from ulongToString on the raw bits, because Long.toString would show values
     * of 2^63 and above as negative.
     */
    public override fun toString(): String = ulongToString(data)

    /**
     * MAX_VALUE is built from −1L because having all 64 bits set gives the largest unsigned value,
     * 2^64−1.
     */
    public companion object {
        /**
         * A constant holding the minimum value an instance of [UnsignedLong] can have.
         */
        public const val MIN_VALUE: UnsignedLong = UnsignedLong(0L)

        /**
         * A constant holding the maximum value an instance of [UnsignedLong] can have.
         */
        public const val MAX_VALUE: UnsignedLong = UnsignedLong(-1L)

        /**
         * The number of bits used to represent an instance of [UnsignedLong] in a binary form.
         */
        public const val SIZE_BITS: Int = 64

        /**
         * The number of bytes used to represent an instance of [UnsignedLong] in a binary form.
         */
        public const val SIZE_BYTES: Int = 8
    }
}
