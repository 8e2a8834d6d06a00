/*
 * Exposes Int's minimum, maximum, byte size and bit size as compile-time constants.
 */
package unnamed

import kotlin.SinceKotlin

object IntLimits {
    const val MIN_VALUE: Int = Int.MIN_VALUE
    const val MAX_VALUE: Int = Int.MAX_VALUE
    @SinceKotlin("1.3")
    const val SIZE_BYTES: Int = Int.SIZE_BYTES
    @SinceKotlin("1.3")
    const val SIZE_BITS: Int = Int.SIZE_BITS
}
