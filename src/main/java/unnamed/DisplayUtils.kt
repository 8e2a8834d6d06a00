package unnamed

import kotlin.math.ceil

/**
 * Converts dp to pixels with the system display density, the same density the top-level helpers
 * of DensityUtils.kt use.
 */
object DisplayUtils {

    /**
     * [dp] in pixels, rounded to the nearest pixel: 10dp at density 2.75 gives 28.
     */
    @JvmStatic
    fun intDpToPx(dp: Int): Int = unnamed.dpToPxRounded(dp.toFloat())

    /**
     * Same as [intDpToPx].
     */
    @JvmStatic
    fun dpInt(dp: Int): Int = intDpToPx(dp)

    /**
     * [dp] in pixels, rounded to the nearest pixel.
     */
    @JvmStatic
    fun dpToPxRounded(dp: Float): Int = unnamed.dpToPxRounded(dp)

    /**
     * [dp] in pixels, with the fraction dropped: 10dp at density 2.75 gives 27.
     */
    @JvmStatic
    fun dpToPxTruncated(dp: Float): Int = unnamed.dpToPxTruncated(dp)

    /**
     * [dp] in pixels, rounded up, so a hairline is never 0 px: 0.5dp at density 1 gives 1.
     */
    @JvmStatic
    fun dpToPxCeil(dp: Float): Int = ceil(unnamed.dpToPx(dp)).toInt()

    /**
     * [dp] in pixels, not rounded.
     */
    @JvmStatic
    fun dpToPx(dp: Float): Float = unnamed.dpToPx(dp)
}

/**
 * This many dp in pixels, rounded; same as [DisplayUtils.intDpToPx].
 */
fun Int.intDpToPx(): Int = DisplayUtils.intDpToPx(this)

/**
 * [dp] in pixels, rounded; same as [DisplayUtils.intDpToPx].
 */
@JvmName("intDpToPxOf")
fun intDpToPx(dp: Int): Int = DisplayUtils.intDpToPx(dp)
