@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.WasExperimental
import kotlin.internal.InlineOnly

/**
 * Converts this [Byte] value to [UInt].
 *
 * If this value is negative, the resulting `UInt` value represents
 * the two's complement of the received `Byte`.
 */
@SinceKotlin("1.5")
@WasExperimental(ExperimentalUnsignedTypes::class)
@InlineOnly
public inline fun Byte.toUInt(): UInt = UInt(this.toInt())

/**
 * Converts this [Short] value to [UInt].
 *
 * If this value is negative, the resulting `UInt` value represents
 * the two's complement of the received `Short`.
 */
@SinceKotlin("1.5")
@WasExperimental(ExperimentalUnsignedTypes::class)
@InlineOnly
public inline fun Short.toUInt(): UInt = UInt(this.toInt())

/**
 * Converts this [Int] value to [UInt].
 *
 * If this value is negative, the resulting `UInt` value represents
 * the two's complement of the received `Int`.
 */
@SinceKotlin("1.5")
@WasExperimental(ExperimentalUnsignedTypes::class)
@InlineOnly
public inline fun Int.toUInt(): UInt = UInt(this)

/**
 * Converts this [Long] value to [UInt].
 *
 * Only the lower 32 bits of the received `Long` are kept.
 */
@SinceKotlin("1.5")
@WasExperimental(ExperimentalUnsignedTypes::class)
@InlineOnly
public inline fun Long.toUInt(): UInt = UInt(this.toInt())

/**
 * Converts this [Float] value to [UInt].
 */
@SinceKotlin("1.5")
@WasExperimental(ExperimentalUnsignedTypes::class)
@InlineOnly
public inline fun Float.toUInt(): UInt = doubleToUInt(this.toDouble())

/**
 * Converts this [Double] value to [UInt].
 */
@SinceKotlin("1.5")
@WasExperimental(ExperimentalUnsignedTypes::class)
@InlineOnly
public inline fun Double.toUInt(): UInt = doubleToUInt(this)

/**
 * NaN and values at or below zero give 0, and values at or above the maximum give UInt.MAX_VALUE;
 * fractions are cut toward zero. For 3e9: 3e9 - 2147483647 = 852516353, plus 2147483647 gives
 * 3000000000.
 */
public fun doubleToUInt(v: Double): UInt = with(v) {
    when {
        isNaN() || this <= UInt.MIN_VALUE.toDouble() -> UInt.MIN_VALUE
        this >= UInt.MAX_VALUE.toDouble() -> UInt.MAX_VALUE
        this <= Int.MAX_VALUE -> toInt().toUInt()
        else -> (this - Int.MAX_VALUE).toInt().toUInt() + Int.MAX_VALUE.toUInt()
    }
}

public fun doubleToULong(v: Double): ULong = with(v) {
    when {
        isNaN() || this <= ULong.MIN_VALUE.toDouble() -> ULong.MIN_VALUE
        this >= ULong.MAX_VALUE.toDouble() -> ULong.MAX_VALUE
        // Above that range, 2^63 is taken off and then added back as Long.MIN_VALUE reinterpreted
        // unsigned.
        this < Long.MAX_VALUE.toDouble() -> toLong().toULong()
        else -> (this - Long.MAX_VALUE.toDouble()).toLong().toULong() + Long.MIN_VALUE.toULong()
    }
}

/**
 * Flipping the sign bit maps unsigned order onto signed order: 0 becomes Int.MIN_VALUE and
 * 0x80000000 becomes 0.
 */
public fun UInt.compareTo(other: UInt): Int = (this.toInt() xor Int.MIN_VALUE).compareTo(other.toInt() xor Int.MIN_VALUE)

/**
 * Widened to Long both operands stay non-negative, so the signed result is exact; a zero divisor
 * throws.
 */
public operator fun UInt.div(other: UInt): UInt = (this.toLong() / other.toLong()).toUInt()

public operator fun UInt.rem(other: UInt): UInt = (this.toLong() % other.toLong()).toUInt()

public fun ULong.compareTo(other: ULong): Int = (this.toLong() xor Long.MIN_VALUE).compareTo(other.toLong() xor Long.MIN_VALUE)

public operator fun ULong.div(other: ULong): ULong {
    val dividend = this.toLong()
    val divisor = other.toLong()
    // A divisor with the top bit set fits into the dividend at most once.
    if (divisor < 0) {
        return if (this.compareTo(other) < 0) 0uL else 1uL
    }
    if (dividend >= 0) {
        return (dividend / divisor).toULong()
    }
    // Divide the halved dividend signed, then correct the quotient by one.
    val quotient = ((dividend ushr 1) / divisor) shl 1
    val rem = dividend - quotient * divisor
    return (quotient + if (rem.toULong().compareTo(other) < 0) 0 else 1).toULong()
}

public operator fun ULong.rem(other: ULong): ULong {
    val dividend = this.toLong()
    val divisor = other.toLong()
    if (divisor < 0) {
        return if (this.compareTo(other) < 0) this else this - other
    }
    if (dividend >= 0) {
        return (dividend % divisor).toULong()
    }
    // Remainder of the halved division, reduced once more if still too large.
    val rem = dividend - (((dividend ushr 1) / divisor) shl 1) * divisor
    return (rem - if (rem.toULong().compareTo(other) < 0) 0L else divisor).toULong()
}

public fun ULong.toString(): String = toString(10)

public fun ULong.toString(radix: Int): String {
    val value = this.toLong()
    if (value >= 0) {
        return value.toString(radix)
    }
    // Split into quotient and last digit so both halves print as signed values.
    val base = radix.toLong()
    var quotient = ((value ushr 1) / base) shl 1
    var rem = value - quotient * base
    if (rem >= base) {
        rem -= base
        quotient += 1
    }
    return quotient.toString(radix) + rem.toString(radix)
}

/**
 * The top bit is added back as 2^30 * 2 = 2^31.
 */
public inline fun UInt.toDouble(): Double = (toInt() and Int.MAX_VALUE) + (toInt() ushr 31 shl 30).toDouble() * 2

/**
 * The upper 53 bits and the low 11 bits each convert exactly, so only the final sum rounds.
 */
public inline fun ULong.toDouble(): Double = (toLong() ushr 11).toDouble() * 2048 + (toLong() and 0x7ffL)
