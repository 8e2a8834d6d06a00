/*
 * Sizes the NPC detail top bar when a view lifecycle owner arrives, then drives the bar's look
 * from the app bar's scroll offset. onChanged casts the emitted value and passes it to
 * bindObservers, which sets the bar heights, applies the dark status bar and attaches an
 * AppBarOffsetListener. The listener shares two Ref.BooleanRef flags across calls, so status-bar
 * and title changes fire once per crossing, not on every offset. Below a fade band the icons are
 * white and the bar clear, inside it they blend by percentage, and past it they are black, the bar
 * opaque and the title shown.
 */
package unnamed

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.google.android.material.appbar.AppBarLayout
import com.garsaren.glow.business.npc.impl.R
import com.garsaren.glow.common.util.isSafeForUI
import kotlin.jvm.internal.Ref
import kotlin.math.abs

class LifecycleSetupObserver<T>(private val fragment: NpcDetailEventHandler) : Observer<T> {
    private fun bindObservers(owner: LifecycleOwner?) {
        if (owner == null) {
            return
        }
        // the title bar height
        val majorHeight = ContextUtils.getStatusBarHeight(
            AppHolder.instance.context
        ) + DisplayUtils.intDpToPx(44)
        // Background height and header minimum height share this value, so the collapsed header
        // keeps room for the status bar plus the 44dp bar.
        fragment.viewBinding.topBarBg.setHeight(majorHeight)
        fragment.viewBinding.header.minimumHeight = majorHeight
        fragment.activity?.window?.let {
            it.let { ActivityWindowUtils.setDarkStatusBar(it) }
        }
        // Boxed flags let state survive between offset callbacks; both start false, matching the
        // dark status bar just applied.
        val isDarkStatusBar = Ref.BooleanRef().apply { element = false }
        val needTitleShow = Ref.BooleanRef().apply { element = false }
        // adjust title visibility and alpha dynamically
        fragment.viewBinding.appBar.addOnOffsetChangedListener(AppBarOffsetListener(
            majorHeight,
            isDarkStatusBar,
            needTitleShow,
            300L,
            fragment,
        ))
    }

    class AppBarOffsetListener(
        private val majorHeight: Int,
        private val isDarkStatusBar: Ref.BooleanRef,
        private val needTitleShow: Ref.BooleanRef,
        private val iconTitleTransDuration: Long,
        private val fragment: NpcDetailEventHandler,
    ) : AppBarLayout.OnOffsetChangedListener {
        override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
            if (!fragment.isSafeForUI) return
            // Example: header.top - majorHeight = 400px and 80dp = 240px give tabBottom 400 and
            // tabTop 640.
            val tabTop = fragment.viewBinding.header.top - majorHeight + DisplayUtils.intDpToPx(80)
            val tabBottom = fragment.viewBinding.header.top - majorHeight
            val tabRelativeTabTop = tabTop - tabBottom
            val currentOffset = abs(verticalOffset)
            if (currentOffset in tabBottom..tabTop) {
                // Offset 520 then gives (520 - 400) / 240 = 0.5; the band includes both ends.
                val collapsePercent = (currentOffset - tabBottom).toFloat() / tabRelativeTabTop
                // At 0.5 the icon channel is 127, between white at 0 and black at 1.
                val titleColorValue = (255 * (1 - collapsePercent)).toInt()
                val iconColor = ColorStateList.valueOf(rgb(titleColorValue, titleColorValue, titleColorValue))
                // The tab gradient's end goes from 248 to 255, reaching 251 at 0.5.
                val tabBgColorValue = 248 + (7 * collapsePercent).toInt()
                val tabBgColor = rgb(tabBgColorValue, tabBgColorValue, tabBgColorValue)
                fragment.viewBinding.topBarBackIv.imageTintList = iconColor
                fragment.viewBinding.topBarShareIv.imageTintList = iconColor
                fragment.viewBinding.npcDetailMoreIv.imageTintList = iconColor
                fragment.viewBinding.topBarBg.alpha = collapsePercent
                (fragment.viewBinding.tabLayout.background as? GradientDrawable)?.colors = intArrayOf(
                    Color.WHITE,
                    tabBgColor,
                )
                // The light status bar turns on past 90% of the band but is only turned off again
                // in the below-band branch.
                if (collapsePercent > 0.9f) {
                    if (!isDarkStatusBar.element) {
                        isDarkStatusBar.element = true
                        fragment.activity?.window?.let { ActivityWindowUtils.setLightStatusBar(it) }
                    }
                }
                // Scrolling back into the band hides a title that was shown past tabTop.
                if (needTitleShow.element) {
                    fragment.viewBinding.topBarAvatarIv.fadeOutIfVisible(iconTitleTransDuration)
                    fragment.viewBinding.topBarNameTv.fadeOutIfVisible(iconTitleTransDuration)
                    needTitleShow.element = false
                }
            } else if (currentOffset < tabBottom) {
                if (isDarkStatusBar.element) {
                    isDarkStatusBar.element = false
                    fragment.activity?.window?.let { ActivityWindowUtils.setDarkStatusBar(it) }
                }
                val iconColor = ColorStateList.valueOf(Color.WHITE)
                fragment.viewBinding.topBarBackIv.imageTintList = iconColor
                fragment.viewBinding.topBarShareIv.imageTintList = iconColor
                fragment.viewBinding.npcDetailMoreIv.imageTintList = iconColor
                fragment.viewBinding.topBarBg.alpha = 0f
                (fragment.viewBinding.tabLayout.background as? GradientDrawable)?.colors = intArrayOf(
                    Color.WHITE,
                    ContextUtils.getColor(R.color.b3),
                )
            } else if (currentOffset > tabTop) {
                if (!isDarkStatusBar.element) {
                    isDarkStatusBar.element = true
                    fragment.activity?.window?.let { ActivityWindowUtils.setLightStatusBar(it) }
                }
                if (!needTitleShow.element) {
                    needTitleShow.element = true
                    fragment.viewBinding.topBarAvatarIv.fadeInIfGone(iconTitleTransDuration)
                    fragment.viewBinding.topBarNameTv.fadeInIfGone(iconTitleTransDuration)
                }
                val iconColor = ColorStateList.valueOf(Color.BLACK)
                fragment.viewBinding.topBarBackIv.imageTintList = iconColor
                fragment.viewBinding.topBarShareIv.imageTintList = iconColor
                fragment.viewBinding.npcDetailMoreIv.imageTintList = iconColor
                fragment.viewBinding.topBarBg.alpha = 1f
                (fragment.viewBinding.tabLayout.background as? GradientDrawable)?.colors = intArrayOf(
                    Color.WHITE,
                    Color.WHITE,
                )
            }
        }

    }

    /**
     * A non-null value that is not a LifecycleOwner throws ClassCastException here.
     */
    override fun onChanged(owner: T) {
        bindObservers(owner as LifecycleOwner?)
    }

}
