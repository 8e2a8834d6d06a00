package unnamed

/**
 * Converts this [Byte] to an [UShort].
 *
 * If this value is negative, the resulting `UShort` value represents
 * the arithmetical value of this `Byte` plus 2<sup>16</sup>.
 */
@SinceKotlin("1.5")
@WasExperimental(ExperimentalUnsignedTypes::class)
@kotlin.internal.InlineOnly
public inline fun Byte.toUShort(): UShort = this.toShort().toUShort()

/**
 * Converts this [Int] to an [UShort].
 *
 * If this value is negative or greater than [UShort.MAX_VALUE], only the 16 lowest bits of the resulting `UShort` value
 * are preserved for its binary representation, and the highest 16 bits of this `Int` value are discarded.
 * E.g. `-1` will be converted to [UShort.MAX_VALUE], and `UInt.MAX_VALUE` to [UShort.MAX_VALUE]. When a real `UInt` value is
 * cast to an `UShort`, its 16 lowest bits represent that of the result.
 */
@SinceKotlin("1.5")
@WasExperimental(ExperimentalUnsignedTypes::class)
@kotlin.internal.InlineOnly
public inline fun Int.toUShort(): UShort = this.toShort().toUShort()

/**
 * Converts this [Long] to an [UShort].
 *
 * If this value is negative or greater than [UShort.MAX_VALUE], only the 16 lowest bits of the resulting `UShort` value
 * are preserved for its binary representation, and the other bits of this `Long` value are discarded.
 * E.g. `-1` will be converted to [UShort.MAX_VALUE], and `ULong.MAX_VALUE` to [UShort.MAX_VALUE]. When a real `ULong` value is
 * cast to an `UShort`, its 16 lowest bits represent that of the result.
 */
@SinceKotlin("1.5")
@WasExperimental(ExperimentalUnsignedTypes::class)
@kotlin.internal.InlineOnly
public inline fun Long.toUShort(): UShort = this.toInt().toShort().toUShort()

/**
 * Converts this [Short] to an [UShort].
 *
 * If this value is negative, the resulting `UShort` value represents
 * the arithmetical value of this `Short` plus 2<sup>16</sup>.
 */
@SinceKotlin("1.5")
@WasExperimental(ExperimentalUnsignedTypes::class)
@kotlin.internal.InlineOnly
public inline fun Short.toUShort(): UShort = UShort(this)
