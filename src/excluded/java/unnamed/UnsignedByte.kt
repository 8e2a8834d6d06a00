/*
 * Adds toUByte conversions from Byte, Int, Long and Short, each reinterpreting the low 8 bits as
 * an unsigned byte.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.internal.InlineOnly

@InlineOnly
@SinceKotlin("1.5")
@WasExperimental(ExperimentalUnsignedTypes::class)
public inline fun Byte.toUByte(): UByte = UByte(this)

/**
 * Wider values are truncated first: 300 keeps its low bits 44, and -1 becomes 255.
 */
@InlineOnly
@SinceKotlin("1.5")
@WasExperimental(ExperimentalUnsignedTypes::class)
public inline fun Int.toUByte(): UByte = UByte(this.toByte())

@InlineOnly
@SinceKotlin("1.5")
@WasExperimental(ExperimentalUnsignedTypes::class)
public inline fun Long.toUByte(): UByte = UByte(this.toByte())

@InlineOnly
@SinceKotlin("1.5")
@WasExperimental(ExperimentalUnsignedTypes::class)
public inline fun Short.toUByte(): UByte = UByte(this.toByte())
