package unnamed

/**
 * Short names for dp to pixel conversion; each forwards to [DisplayUtils].
 */
object Dimens {

    /**
     * [dp] in whole pixels, rounded; same as [DisplayUtils.dpToPxRounded].
     */
    @JvmStatic
    fun dp(dp: Float): Int = DisplayUtils.dpToPxRounded(dp)

    /**
     * [dp] in whole pixels, rounded; same as [DisplayUtils.intDpToPx].
     */
    @JvmStatic
    fun dpInt(dp: Int): Int = DisplayUtils.intDpToPx(dp)
}
