@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

/**
 * Creates a new array of the specified size, where each element is calculated by calling the specified
 * [init] function.
 *
 * The function [init] is called for each array element sequentially starting from the first one.
 * It should return the value for an array element given its index.
 */
@SinceKotlin("1.3")
@ExperimentalUnsignedTypes
@kotlin.internal.InlineOnly
public inline fun ULongArray(size: Int, init: (Int) -> ULong): ULongArray {
    // Each ULong keeps its bit pattern as a Long, so values above Long.MAX_VALUE are stored as
    // negatives; ULong.MAX_VALUE is stored as -1.
    return ULongArray(LongArray(size) { index -> init(index).toLong() })
}

/**
 * Returns the given elements as a [ULongArray].
 */
@SinceKotlin("1.3")
@ExperimentalUnsignedTypes
@kotlin.internal.InlineOnly
public inline fun unsignedLongArrayOf(vararg elements: ULong): ULongArray = elements
