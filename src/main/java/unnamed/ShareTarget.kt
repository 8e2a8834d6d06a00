/*
 * Lists share destinations for a share panel. Each one carries icon, background and label
 * resources for day and night themes, plus an icon padding in pixels.
 */
package unnamed

import androidx.annotation.DrawableRes
import androidx.annotation.Px
import androidx.annotation.StringRes

import com.garsaren.glow.business.share.impl.R

/**
 * Padding defaults to 6 dp, converted with dpToPx as each constant is built. Only CopyLink
 * overrides it, with 10 dp.
 */
enum class ShareTarget(
    @DrawableRes val icon: Int,
    @DrawableRes val iconNight: Int,
    @DrawableRes val bg: Int,
    @DrawableRes val bgNight: Int,
    @StringRes val desc: Int,
    @Px val padding: Int = 6.dpToPx(),
) {
    /**
     * The three messaging targets, Wechat, WechatTimeline and QQ, reuse the same icon and
     * background in night mode.
     */
    Wechat(
        icon = R.drawable.share_wechat_ic,
        iconNight = R.drawable.share_wechat_ic,
        bg = R.drawable.share_wechat_ic_bg,
        bgNight = R.drawable.share_wechat_ic_bg,
        desc = R.string.wechat,
    ),
    WechatTimeline(
        icon = R.drawable.share_wechat_timeline_ic,
        iconNight = R.drawable.share_wechat_timeline_ic,
        bg = R.drawable.share_wechat_timeline_ic_bg,
        bgNight = R.drawable.share_wechat_timeline_ic_bg,
        desc = R.string.wechat_timeline,
    ),
    QQ(
        icon = R.drawable.share_qq_ic,
        iconNight = R.drawable.share_qq_ic,
        bg = R.drawable.share_qq_ic_bg,
        bgNight = R.drawable.share_qq_ic_bg,
        desc = R.string.qq,
    ),
    /**
     * The last three targets share the custom background, which switches to a night variant. Only
     * SaveLocal also swaps its icon at night.
     */
    CopyLink(
        icon = R.drawable.share_link_ic,
        iconNight = R.drawable.share_link_ic,
        bg = R.drawable.share_custom_ic_bg,
        bgNight = R.drawable.share_custom_ic_bg_night,
        desc = R.string.copy_link,
        padding = 10.dpToPx(),
    ),
    SaveLocal(
        icon = R.drawable.share_save_ic,
        iconNight = R.drawable.share_save_ic_night,
        bg = R.drawable.share_custom_ic_bg,
        bgNight = R.drawable.share_custom_ic_bg_night,
        desc = R.string.save_to_local,
    ),
    LongImage(
        icon = R.drawable.share_image_ic,
        iconNight = R.drawable.share_image_ic,
        bg = R.drawable.share_custom_ic_bg,
        bgNight = R.drawable.share_custom_ic_bg_night,
        desc = R.string.generate_long_image,
    ),
}
