@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.experimental.and
import kotlin.experimental.inv
import kotlin.experimental.or
import kotlin.experimental.xor
import kotlin.jvm.JvmInline

/**
 * Value class over one Byte whose 8 bits are read as an unsigned 0..255 number. For example, the
 * stored Byte -1 (bits 0xFF) stands for 255, and -56 stands for 200. Equality compares the stored
 * bits, which match one-to-one with the unsigned value, so no masking is needed there. Every read
 * of the number as an integer must mask with 0xFF. Without the mask, sign extension turns 200 into
 * -56 when the Byte widens to Int or Long.
 */
@SinceKotlin("1.5")
@WasExperimental(ExperimentalUnsignedTypes::class)
@JvmInline
public value class UByte @PublishedApi internal constructor(@PublishedApi internal val data: Byte) : Comparable<UByte> {
    /**
     * The limits are stored as raw bits. MAX_VALUE holds the Byte -1, which reads back as 255
     * through the masked conversions and toString. SIZE_BYTES and SIZE_BITS are compile-time
     * constants, but the limits are not, because a value-class instance cannot be a const.
     */
    public companion object {
        /**
         * A constant holding the minimum value an instance of UByte can have.
         */
        public val MIN_VALUE: UByte = UByte(0x00.toByte())

        /**
         * A constant holding the maximum value an instance of UByte can have.
         */
        public val MAX_VALUE: UByte = UByte(0xFF.toByte())

        /**
         * The number of bytes used to represent an instance of UByte in a binary form.
         */
        public const val SIZE_BYTES: Int = 1

        /**
         * The number of bits used to represent an instance of UByte in a binary form.
         */
        public const val SIZE_BITS: Int = 8
    }

    /**
     * Both sides are masked to 0..255 before comparing, so the order is unsigned. Comparing the
     * raw Bytes would put 200 (stored as -56) below 1. With the masks, 200.compareTo(1) is
     * positive, and MIN_VALUE compares below MAX_VALUE. The result is only the sign from
     * Int.compareTo, not the difference between the values.
     */
    @kotlin.internal.InlineOnly
    public override inline operator fun compareTo(other: UByte): Int = (data.toInt() and 0xFF).compareTo(other.data.toInt() and 0xFF)

    /**
     * The UByte side is widened to an Int in 0..255, and the other side is widened the same way,
     * so no operand is cut down to 8 bits. For example, 255 compared with a UShort holding 256
     * gives a negative result.
     */
    @kotlin.internal.InlineOnly
    private inline infix fun compareTo(other: UShort): Int = this.toInt().compareTo(other.toInt())

    /**
     * The comparison is done in 32-bit unsigned space, so a UInt above 255 always ranks above any
     * UByte. For example, 255 against 4,000,000,000 compares as less, not as a wrapped or negative
     * value.
     */
    @kotlin.internal.InlineOnly
    private inline infix fun compareTo(other: UInt): Int = this.toUInt().compareTo(other)

    /**
     * The comparison is done in 64-bit unsigned space. Widening the byte keeps its value, so the
     * order matches the mathematical order for every ULong, including values above Long.MAX_VALUE.
     */
    @kotlin.internal.InlineOnly
    private inline infix fun compareTo(other: ULong): Int = this.toULong().compareTo(other)

    /**
     * Adds the other value to this value.
     */
    @kotlin.internal.InlineOnly
    private inline operator fun plus(other: UByte): UInt = this.toUInt().plus(other.toUInt())

    /**
     * Adds the other value to this value.
     */
    @kotlin.internal.InlineOnly
    private inline operator fun plus(other: UShort): UInt = this.toUInt().plus(other.toUInt())

    /**
     * Adds the other value to this value.
     */
    @kotlin.internal.InlineOnly
    private inline operator fun plus(other: UInt): UInt = this.toUInt().plus(other)

    /**
     * Adds the other value to this value.
     */
    @kotlin.internal.InlineOnly
    private inline operator fun plus(other: ULong): ULong = this.toULong().plus(other)

    /**
     * Subtracts the other value from this value.
     */
    @kotlin.internal.InlineOnly
    private inline operator fun minus(other: UByte): UInt = this.toUInt().minus(other.toUInt())

    /**
     * Subtracts the other value from this value.
     */
    @kotlin.internal.InlineOnly
    private inline operator fun minus(other: UShort): UInt = this.toUInt().minus(other.toUInt())

    /**
     * Subtracts the other value from this value.
     */
    @kotlin.internal.InlineOnly
    private inline operator fun minus(other: UInt): UInt = this.toUInt().minus(other)

    /**
     * Subtracts the other value from this value.
     */
    @kotlin.internal.InlineOnly
    private inline operator fun minus(other: ULong): ULong = this.toULong().minus(other)

    /**
     * Multiplies this value by the other value.
     */
    @kotlin.internal.InlineOnly
    private inline operator fun times(other: UByte): UInt = this.toUInt().times(other.toUInt())

    /**
     * Multiplies this value by the other value.
     */
    @kotlin.internal.InlineOnly
    private inline operator fun times(other: UShort): UInt = this.toUInt().times(other.toUInt())

    /**
     * Multiplies this value by the other value.
     */
    @kotlin.internal.InlineOnly
    private inline operator fun times(other: UInt): UInt = this.toUInt().times(other)

    /**
     * Multiplies this value by the other value.
     */
    @kotlin.internal.InlineOnly
    private inline operator fun times(other: ULong): ULong = this.toULong().times(other)

    /**
     * Divides this value by the other value.
     */
    @kotlin.internal.InlineOnly
    private inline operator fun div(other: UByte): UInt = this.toUInt().div(other.toUInt())

    /**
     * Divides this value by the other value.
     */
    @kotlin.internal.InlineOnly
    private inline operator fun div(other: UShort): UInt = this.toUInt().div(other.toUInt())

    /**
     * Divides this value by the other value.
     */
    @kotlin.internal.InlineOnly
    private inline operator fun div(other: UInt): UInt = this.toUInt().div(other)

    /**
     * Divides this value by the other value.
     */
    @kotlin.internal.InlineOnly
    private inline operator fun div(other: ULong): ULong = this.toULong().div(other)

    /**
     * Calculates the remainder of dividing this value by the other value.
     */
    @kotlin.internal.InlineOnly
    private inline operator fun rem(other: UByte): UInt = this.toUInt().rem(other.toUInt())

    /**
     * Calculates the remainder of dividing this value by the other value.
     */
    @kotlin.internal.InlineOnly
    private inline operator fun rem(other: UShort): UInt = this.toUInt().rem(other.toUInt())

    /**
     * Calculates the remainder of dividing this value by the other value.
     */
    @kotlin.internal.InlineOnly
    private inline operator fun rem(other: UInt): UInt = this.toUInt().rem(other)

    /**
     * Calculates the remainder of dividing this value by the other value.
     */
    @kotlin.internal.InlineOnly
    private inline operator fun rem(other: ULong): ULong = this.toULong().rem(other)

    /**
     * Divides this value by the other value, flooring the result.
     */
    @kotlin.internal.InlineOnly
    private inline fun floorDiv(other: UByte): UInt = this.toUInt().floorDiv(other.toUInt())

    /**
     * Divides this value by the other value, flooring the result.
     */
    @kotlin.internal.InlineOnly
    private inline fun floorDiv(other: UShort): UInt = this.toUInt().floorDiv(other.toUInt())

    /**
     * Divides this value by the other value, flooring the result.
     */
    @kotlin.internal.InlineOnly
    private inline fun floorDiv(other: UInt): UInt = this.toUInt().floorDiv(other)

    /**
     * Divides this value by the other value, flooring the result.
     */
    @kotlin.internal.InlineOnly
    private inline fun floorDiv(other: ULong): ULong = this.toULong().floorDiv(other)

    /**
     * Calculates the remainder of flooring division of this value by the other value.
     */
    @kotlin.internal.InlineOnly
    private inline fun mod(other: UByte): UByte = UByte(this.toUInt().mod(other.toUInt()).toByte())

    /**
     * Calculates the remainder of flooring division of this value by the other value.
     */
    @kotlin.internal.InlineOnly
    private inline fun mod(other: UShort): UShort = this.toUInt().mod(other.toUInt()).toUShort()

    /**
     * Calculates the remainder of flooring division of this value by the other value.
     */
    @kotlin.internal.InlineOnly
    private inline fun mod(other: UInt): UInt = this.toUInt().mod(other)

    /**
     * Calculates the remainder of flooring division of this value by the other value.
     */
    @kotlin.internal.InlineOnly
    private inline fun mod(other: ULong): ULong = this.toULong().mod(other)

    /**
     * Creates a range from this value to the specified [other] value.
     */
    @kotlin.internal.InlineOnly
    private inline operator fun rangeTo(other: UByte): UIntRange = UIntRange(this.toUInt(), other.toUInt())

    /** Increments this value. */
    @kotlin.internal.InlineOnly
    private inline operator fun inc(): UByte = UByte(data.inc())

    /** Decrements this value. */
    @kotlin.internal.InlineOnly
    private inline operator fun dec(): UByte = UByte(data.dec())

    /**
     * Performs a bitwise AND operation between the two values.
     */
    @kotlin.internal.InlineOnly
    private inline infix fun and(other: UByte): UByte = UByte(data and other.data)

    /**
     * Performs a bitwise OR operation between the two values.
     */
    @kotlin.internal.InlineOnly
    private inline infix fun or(other: UByte): UByte = UByte(data or other.data)

    /**
     * Performs a bitwise XOR operation between the two values.
     */
    @kotlin.internal.InlineOnly
    private inline infix fun xor(other: UByte): UByte = UByte(data xor other.data)

    /**
     * Inverts the bits in this value.
     */
    @kotlin.internal.InlineOnly
    private inline fun inv(): UByte = UByte(data.inv())

    /**
     * Converts this [UByte] value to [Byte].
     * Values greater than [Byte.MAX_VALUE] keep their bits and become negative.
     */
    @kotlin.internal.InlineOnly
    private inline fun toByte(): Byte = data

    /**
     * Converts this [UByte] value to [Short], preserving the mathematical value of this [UByte].
     */
    @kotlin.internal.InlineOnly
    private inline fun toShort(): Short = data.toShort().and(0xFF)

    /**
     * Converts this [UByte] value to [Int], preserving the mathematical value of this [UByte].
     */
    @kotlin.internal.InlineOnly
    private inline fun toInt(): Int = data.toInt().and(0xFF)

    /**
     * Converts this [UByte] value to [Long], preserving the mathematical value of this [UByte].
     */
    @kotlin.internal.InlineOnly
    private inline fun toLong(): Long = data.toLong().and(0xFF)

    /**
     * Converts this [UByte] value to [UShort], preserving the mathematical value of this [UByte].
     */
    @kotlin.internal.InlineOnly
    private inline fun toUShort(): UShort = data.toShort().and(0xFF).toUShort()

    /**
     * Converts this [UByte] value to [UInt], preserving the mathematical value of this [UByte].
     */
    @kotlin.internal.InlineOnly
    private inline fun toUInt(): UInt = data.toInt().and(0xFF).toUInt()

    /**
     * Converts this [UByte] value to [ULong], preserving the mathematical value of this [UByte].
     */
    @kotlin.internal.InlineOnly
    private inline fun toULong(): ULong = data.toLong().and(0xFF).toULong()

    /**
     * Converts this [UByte] value to [UByte], preserving the mathematical value of this [UByte].
     */
    @kotlin.internal.InlineOnly
    private inline fun toUByte(): UByte = this

    /**
     * Converts this [UByte] value to [Float], preserving the mathematical value of this [UByte].
     */
    @kotlin.internal.InlineOnly
    private inline fun toFloat(): Float = this.toInt().toFloat()

    /**
     * Converts this [UByte] value to [Double], preserving the mathematical value of this [UByte].
     */
    @kotlin.internal.InlineOnly
    private inline fun toDouble(): Double = this.toInt().toDouble()

    /**
     * Returns a string representation of this [UByte] value.
     */
    public override fun toString(): String = (data.toInt() and 0xff).toString()
}
