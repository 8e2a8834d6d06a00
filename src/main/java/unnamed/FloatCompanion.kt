/*
 * Float limits and special values, given both as compile-time constants and as getter properties
 * that return the same values.
 */
package unnamed

import kotlin.SinceKotlin

object FloatCompanion {
    /**
     * Smallest positive subnormal float, not the most negative float.
     */
    const val MIN_VALUE = 1e-45f

    const val MAX_VALUE = 3.4028235e+38f

    /**
     * Float division by zero yields infinity rather than throwing, and 0/0 yields NaN.
     */
    const val POSITIVE_INFINITY = 1.0f / 0.0f

    const val NEGATIVE_INFINITY = -1.0f / 0.0f

    const val NAN = 0.0f / 0.0f

    @SinceKotlin("1.4")
    const val SIZE_BYTES = Float.SIZE_BYTES

    @SinceKotlin("1.4")
    const val SIZE_BITS = Float.SIZE_BITS

    @SinceKotlin("1.4")
    val maxValue: Float
        get() = 3.4028235e+38f

    @SinceKotlin("1.4")
    val minValue: Float
        get() = 1e-45f

    @SinceKotlin("1.4")
    val negativeInfinity: Float
        get() = -1.0f / 0.0f

    @SinceKotlin("1.4")
    val nan: Float
        get() = 0.0f / 0.0f

    @SinceKotlin("1.4")
    val positiveInfinity: Float
        get() = 1.0f / 0.0f
}
