package com.garsaren.glow.common.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.garsaren.glow.common.util.R
import unnamed.ContextUtils
import unnamed.ViewUtils

class NoticeBadgeView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val badgeText: TextView

    var count = 0

    private var red = false

    init {
        inflate(context, R.layout.common_notice_entry_view, this)
        // The badge is the first TextView found in the inflated layout. !! throws if there is
        // none.
        badgeText = ViewUtils.findViewOfType(this, TextView::class)!! as TextView
    }

    fun isRed(): Boolean {
        return red
    }

    /**
     * This restyles text and background. setRed only records the flag, leaving colours unchanged.
     */
    fun setIsRed(isRed: Boolean) {
        red = isRed
        badgeText.setTextColor(ContextUtils.getColor(if (isRed) R.color.red_meeting else R.color.white))
        badgeText.setBackgroundResource(if (isRed) R.drawable.common_notice_badge_bg_red else R.drawable.common_notice_badge_bg)
    }

    fun setRed(red: Boolean) {
        this.red = red
    }

    /**
     * Zero or negative hides the badge and stores 0. Above 99 it shows "99+" but keeps the real
     * count, e.g. 150 → "99+", count 150.
     */
    fun setUnreadCount(unreadCount: Int) {
        when {
            unreadCount <= 0 -> {
                badgeText.visibility = View.GONE
                count = 0
            }
            unreadCount > 99 -> {
                badgeText.visibility = View.VISIBLE
                badgeText.text = "99+"
                count = unreadCount
            }
            else -> {
                badgeText.visibility = View.VISIBLE
                badgeText.text = unreadCount.toString()
                count = unreadCount
            }
        }
    }

}
