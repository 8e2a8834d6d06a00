package unnamed

/**
 * The dp conversions that callers reach as `DensityUtils.x`. Each forwards to [DisplayUtils].
 *
 * This file only exists because DensityUtils.kt already holds the top-level helpers; the object
 * can move into that file.
 */
object DensityUtils {

    /**
     * Same as [DisplayUtils.dpToPxRounded].
     */
    @JvmStatic
    fun dpToPxRounded(dp: Float): Int = DisplayUtils.dpToPxRounded(dp)

    /**
     * Same as [DisplayUtils.dpToPxTruncated].
     */
    @JvmStatic
    fun dpToPxTruncated(dp: Float): Int = DisplayUtils.dpToPxTruncated(dp)

    /**
     * Same as [DisplayUtils.intDpToPx].
     */
    @JvmStatic
    fun intDpToPx(dp: Int): Int = DisplayUtils.intDpToPx(dp)
}
