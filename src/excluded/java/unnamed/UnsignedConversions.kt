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
