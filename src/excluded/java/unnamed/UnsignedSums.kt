@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.jvm.JvmName

/**
 * Returns the sum of all elements in the sequence.
 */
@JvmName("sumOfUByte")
@SinceKotlin("1.5")
@WasExperimental(ExperimentalUnsignedTypes::class)
public fun Sequence<UByte>.sum(): UInt {
    // An empty sequence sums to 0u.
    var sum: UInt = 0u
    for (element in this) {
        // Each UByte widens to UInt before adding. The total wraps past UInt.MAX_VALUE, so
        // 4294967295u + 1u gives 0u.
        sum += element
    }
    return sum
}

/**
 * Returns the sum of all elements in the sequence.
 */
@JvmName("sumOfUInt")
@SinceKotlin("1.5")
@WasExperimental(ExperimentalUnsignedTypes::class)
public fun Sequence<UInt>.sum(): UInt {
    var sum: UInt = 0u
    for (element in this) {
        sum += element
    }
    return sum
}

/**
 * Returns the sum of all elements in the sequence.
 */
@JvmName("sumOfULong")
@SinceKotlin("1.5")
@WasExperimental(ExperimentalUnsignedTypes::class)
public fun Sequence<ULong>.sum(): ULong {
    var sum: ULong = 0u
    for (element in this) {
        // ULong addition also wraps silently on overflow instead of throwing.
        sum += element
    }
    return sum
}

/**
 * Returns the sum of all elements in the sequence.
 */
@JvmName("sumOfUShort")
@SinceKotlin("1.5")
@WasExperimental(ExperimentalUnsignedTypes::class)
public fun Sequence<UShort>.sum(): UInt {
    var sum: UInt = 0u
    for (element in this) {
        sum += element
    }
    return sum
}
