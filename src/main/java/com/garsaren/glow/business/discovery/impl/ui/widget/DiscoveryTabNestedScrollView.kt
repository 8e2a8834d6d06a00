/*
 * Lets a scrolling container hide a header before its nested content scrolls. onNestedPreScroll
 * takes vertical drag for itself while scrollY is within headerHeight, and takes downward drag
 * first whenever it is scrolled at all. onScrollChanged records the position in currentScrollY,
 * which scrollToTop checks. setHeaderHeight scrolls to the top when the height changes.
 */
package com.garsaren.glow.business.discovery.impl.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.core.widget.NestedScrollView

import kotlin.math.abs
import kotlin.math.min

import unnamed.DisplayUtils
import unnamed.Logger2

class DiscoveryTabNestedScrollView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : NestedScrollView(context, attrs, defStyleAttr) {
    private var logEnabled = false
    private val logTag = "DiscoveryScrollView"

    /**
     * Last top offset from onScrollChanged; 0 means the view is already at the top.
     */
    private var currentScrollY = 0

    private var headerHeight = DisplayUtils.intDpToPx(56)

    fun setHeaderHeight(height: Int) {
        if (height != headerHeight) {
            scrollToTop() // 首页的头部高度变化了
        }
        headerHeight = height
    }

    fun scrollToTop() {
        if (currentScrollY != 0) {
            fullScroll(FOCUS_UP)
        }
    }

    /**
     * 头部未完全收起时，优先由自身消费纵向滚动
     */
    override fun onNestedPreScroll(target: View, dx: Int, dy: Int, consumed: IntArray, type: Int) {
        super.onNestedPreScroll(target, dx, dy, consumed, type)

        if (scrollY < headerHeight) {
            if (logEnabled) {
                Logger2.e(logTag) {
                    "onNestedPreScroll0: " +
                            " headerHeight:${headerHeight} dy:${dy} curY:${currentScrollY} sy:${scrollY}"
                }
            }
            // At the top, a downward drag is left entirely to the child.
            if (dy < 0 && scrollY == 0) {
                return
            } else if (dy > 0) { // 上滑
                // Takes only what is left of the header. With headerHeight 168, scrollY 100 and dy
                // 100, 68px is consumed and 32px passes to the child.
                val needConsumed = min(abs(headerHeight - scrollY), dy)
                // Horizontal movement is reported as fully consumed as well.
                consumed[0] = dx
                consumed[1] = needConsumed
                scrollBy(0, needConsumed)
            } else { // 下滑
                // Clamped so the view never scrolls above 0. With scrollY 30 and dy -50, -30 is
                // consumed.
                val needConsumed = if (-dy > scrollY) {// 不够滑
                    -scrollY
                } else {
                    dy
                }
                consumed[0] = dx
                consumed[1] = needConsumed
                scrollBy(0, needConsumed)
            }
        } else if (dy < 0 && scrollY > 0) {
            if (logEnabled) {
                Logger2.e(logTag) {
                    "onNestedPreScroll1: " +
                            " headerHeight:${headerHeight} dy:${dy} curY:${currentScrollY} sy:${scrollY}"
                }
            }
            // Once the header is hidden, a downward drag still scrolls this view first, so the
            // header shows again before the child scrolls back.
            val needConsumed = if (-dy > scrollY) {// 不够滑
                -scrollY
            } else {
                dy
            }
            consumed[0] = dx
            consumed[1] = needConsumed
            scrollBy(0, needConsumed)
        }
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        currentScrollY = t
        if (logEnabled) {
            Logger2.e(logTag) {
                "onScrollChanged: " +
                        " curY:${currentScrollY} sy:${scrollY}"
            }
        }
    }
}
