/*
 * Defines private inline UShortArray builders; the suppressions allow the internal InlineOnly
 * annotation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.internal.InlineOnly

@ExperimentalUnsignedTypes
@SinceKotlin("1.3")
@InlineOnly
private inline fun UShortArray(size: Int, init: (Int) -> UShort): UShortArray =
    UShortArray(ShortArray(size) { index -> init(index).toShort() })

/**
 * A UShort vararg already is a UShortArray, so it is returned as is.
 */
@ExperimentalUnsignedTypes
@SinceKotlin("1.3")
@InlineOnly
private inline fun ushortArrayOf(vararg elements: UShort): UShortArray = elements
