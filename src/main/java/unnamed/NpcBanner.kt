package unnamed

/**
 * A banner of the Discovery list (one entry of `/for_user/banner/list`) as the banner row
 * ([BannerHeaderAdapter]) reads it: a tap opens [link], through the deep-link handler when
 * [jumpType] is 1, else as a web page titled [webTitle].
 */
interface NpcBanner {
    /** The banner's id; the list tells rows apart by it. */
    fun bannerId(): Long

    /** The text shown on the banner. */
    fun title(): String

    /** The banner's picture URL; empty: no picture. */
    fun imageUrl(): String

    /** 1: [link] is an app link; anything else: a web page. */
    fun jumpType(): Int

    /** Where a tap leads. */
    fun link(): String

    /** The web page's title when [link] opens as one. */
    fun webTitle(): String
}
