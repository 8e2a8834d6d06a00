/*
 * Private inline conversions of signed integer and floating types to ULong, visible only inside
 * this file. Integer types pass through Long, and floating types pass through doubleToULong.
 */
package unnamed

/**
 * The byte is sign-extended to Long and its bits are reused, so a Byte of -1 becomes
 * 18446744073709551615 rather than 255.
 */
@SinceKotlin("1.5")
@WasExperimental(ExperimentalUnsignedTypes::class)
@kotlin.internal.InlineOnly
private inline fun Byte.toULong(): ULong = ULong(this.toLong())

@SinceKotlin("1.5")
@WasExperimental(ExperimentalUnsignedTypes::class)
@kotlin.internal.InlineOnly
private inline fun Double.toULong(): ULong = doubleToULong(this)

/**
 * Float widens to Double exactly, so it gets whatever handling doubleToULong gives the same value.
 */
@SinceKotlin("1.5")
@WasExperimental(ExperimentalUnsignedTypes::class)
@kotlin.internal.InlineOnly
private inline fun Float.toULong(): ULong = doubleToULong(this.toDouble())

@SinceKotlin("1.5")
@WasExperimental(ExperimentalUnsignedTypes::class)
@kotlin.internal.InlineOnly
private inline fun Int.toULong(): ULong = ULong(this.toLong())

/**
 * The Long's 64 bits are taken as they are, with no widening step.
 */
@SinceKotlin("1.5")
@WasExperimental(ExperimentalUnsignedTypes::class)
@kotlin.internal.InlineOnly
private inline fun Long.toULong(): ULong = ULong(this)

@SinceKotlin("1.5")
@WasExperimental(ExperimentalUnsignedTypes::class)
@kotlin.internal.InlineOnly
private inline fun Short.toULong(): ULong = ULong(this.toLong())
