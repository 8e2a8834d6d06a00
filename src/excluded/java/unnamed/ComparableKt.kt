@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.internal.InlineOnly

/**
 * Compares this value with the specified value for order.
 * Returns zero if this value is equal to the specified other value, a negative number if it's less than other,
 * or a positive number if it's greater than other.
 */
@SinceKotlin("1.6")
@InlineOnly
public inline infix fun <T> Comparable<T>.compareValues(other: T): Int = this.compareTo(other)
