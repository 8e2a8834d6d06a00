/*
 * Shows a row of dot views inside a HorizontalScrollView that ignores touches, following either a
 * ViewPager2 page or the item a PagerSnapHelper snaps to in a RecyclerView. A bind call builds the
 * dots, marks the checked one and sizes them. It then registers a listener that repeats the
 * selection and sizing on each page change. The selected dot is full size, nearby dots are medium
 * or small, and when there are more than five dots the ones further away shrink to zero. In that
 * case the strip also scrolls so the visible dots follow the selection. Night mode is read only
 * when dots are created.
 */
package com.garsaren.glow.common.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import androidx.core.view.children
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.garsaren.glow.common.util.R
import unnamed.NightModeAware
import unnamed.NightModeHelper
import unnamed.intDpToPx

class SexyScrollableIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : HorizontalScrollView(context, attrs), NightModeAware<View> {

    private var currentPosition = 0
    private val dotSize = 10.intDpToPx()
    private val dotSpacing = 8.intDpToPx()
    /**
     * Positions 0..centerDotCount count as the left edge in updateDotScales.
     */
    private val centerDotCount = 1
    /**
     * The only child of the scroll view. A dot's child index equals the page or item position it
     * stands for.
     */
    private val dotContainer = LinearLayout(context)
    private val themeDelegate = NightModeHelper<View>()

    init {
        isHorizontalScrollBarEnabled = false
        scrollBarFadeDuration = 0
        overScrollMode = View.OVER_SCROLL_NEVER
        // -2 is WRAP_CONTENT, so the container can grow wider than this view and be scrolled
        // inside it.
        addView(dotContainer, FrameLayout.LayoutParams(-2, -2))
    }

    /**
     * index must be a valid child of dotContainer; getChildAt returns null otherwise.
     */
    private fun setDotScale(anim: Boolean, index: Int, scale: Float) {
        dotContainer.apply {
            if (anim) {
                getChildAt(index).animate().scaleX(scale).scaleY(scale).start()
            } else {
                getChildAt(index).scaleX = scale
                getChildAt(index).scaleY = scale
            }
        }
    }

    private fun addDots(size: Int) {

        for (i in 0 until size) {
            val dot = View(context).apply {
                setBackgroundResource(
                    if (isNightMode) R.drawable.common_indicator_dot_night_bg
                    else R.drawable.common_indicator_dot_bg
                )
                // animate() returns the view's own animator, so later animated scale changes on
                // this dot use this interpolator and the 300 ms duration.
                animate().setInterpolator(DecelerateInterpolator()).setDuration(300)
            }
            dotContainer.addView(
                dot,
                FrameLayout.LayoutParams(dotSize, dotSize).apply {
                    // Every dot except the first gets dotSpacing as its left margin.
                    leftMargin = if (i == 0) 0 else dotSpacing
                })


        }
        // Example, with dot size 10 and spacing 8 as passed to intDpToPx: size 3 leaves
        // 72-30-16=26, giving a padding of 13 on each side.
        if (size <5) {
            // index 个数不够5个的时候，根据个数选择左右padding
            // 从中心位置偏移个数不同，所以这里padding是动态的
            val width = 72.intDpToPx() - (dotSize * size + dotSpacing * (size - 1))
            dotContainer.setPadding( (width * 0.5f).toInt(), 0,   (width * 0.5f).toInt(), 0)
        }
    }

    /**
     * When animated, smoothScrollTo is used. Otherwise, a plain scrollTo is posted to run 200 ms
     * later instead of running immediately.
     */
    private fun scrollToOffset(anim: Boolean, dis: Int) {
        if (anim) {
            smoothScrollTo(dis, 0)
        } else {
            postDelayed(object : Runnable {
                override fun run() {
                    scrollTo(dis, 0)
                }
            }, 200)
        }
    }

    /**
     * isSelected lets the dot background pick its selected state.
     */
    private fun applySelection(position: Int) {
        dotContainer.apply {
            children.forEachIndexed { index, view ->
                view.isSelected = position == index
            }
        }
    }

    /**
     * With more than five dots, this picks a window selectedBegin..selectedEnd and scrolls the
     * strip. The selected dot is full size, dots in the window are medium, the dot just outside
     * each end is small, and the rest are 0. Example with 8 dots, position 3: offset 1 step,
     * window 2..4, small at 1 and 5. Position 6: offset 3, window 4..6.
     */
    private fun updateDotScales(position: Int, anim: Boolean) {
        dotContainer.apply {
            var selectedBegin = 1
            var selectedEnd = childCount - 2
            if (childCount > 5) {
                // 两个极端：左右边界
                if (position in 0..centerDotCount) {
                    // 左边界
                    val leftOffset = 0
                    selectedBegin = 1
                    selectedEnd = centerDotCount + 2
                    scrollToOffset(anim, leftOffset * (dotSize + dotSpacing))
                } else if (childCount - centerDotCount - 2 > position || childCount <= position) {
                    val rightOffset = position - 2
                    selectedBegin = position - 1
                    selectedEnd = position + 1
                    scrollToOffset(anim, rightOffset * (dotSize + dotSpacing))
                } else {
                    val rightOffset = childCount - 5
                    selectedBegin = childCount - centerDotCount - 2 - 1
                    selectedEnd = childCount - 2
                    scrollToOffset(anim, rightOffset * (dotSize + dotSpacing))
                }

                // An index of selectedBegin-1 that comes out at 0 or below matches only dots that
                // exist, so at the left edge only dot 4 is small.
                for (i in 0 until childCount) {
                    if (i == position) {
                        setDotScale(anim, i, FULL_SCALE)
                    } else if ((selectedBegin..selectedEnd).contains(i)) {
                        // 0.8f Small
                        setDotScale(anim, i, MEDIUM_SCALE)
                    } else if (i == selectedBegin - 1 || i == selectedEnd + 1) {
                        // SMALL_SCALE Small
                        setDotScale(anim, i, SMALL_SCALE)
                    } else {
                        // 0
                        setDotScale(anim, i, 0f)
                    }
                }
            } else {
                // Five dots or fewer: no scrolling and no hidden dots. Example with 4 dots,
                // position 1: dot 1 is full, dot 2 is medium, and dots 0 and 3 are small.
                for (i in 0 until childCount) {
                    if (i == position) {
                        setDotScale(anim, i, FULL_SCALE)
                    } else if (i == 0 || i == childCount - 1) {
                        // SMALL_SCALE Small
                        setDotScale(anim, i, SMALL_SCALE)
                    } else {
                        // 0.8f Small
                        setDotScale(anim, i, MEDIUM_SCALE)
                    }
                }

            }
        }

    }

    /**
     * With size 1 or less, no dots, listener or size change are applied. checkedIndex sets the
     * first state, and later changes come from onPageSelected.
     */
    fun bindViewPager(viewPager: ViewPager2, size: Int, checkedIndex: Int) {
        if (size > 1) {
            addDots(size)
            applySelection(checkedIndex)
            currentPosition = viewPager.currentItem
            updateDotScales(checkedIndex, false)
            viewPager.registerOnPageChangeCallback(object :
                ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    // Positions with no matching dot are ignored, for example when the pager has
                    // more pages than size.
                    if (position < 0 || dotContainer.childCount <= position) return
                    applySelection(position)
                    updateDotScales(position, true)
                }
            })

            // Needs the view to already have layout params, such as those set when it is inflated
            // in a parent. Reassigning them makes the new size apply.
            layoutParams.width = 46.intDpToPx()
            layoutParams.height = 6.intDpToPx()
            // 重新设置以使新尺寸生效
            layoutParams = layoutParams
        }
    }

    fun bindRecyclerView(
        recyclerView: RecyclerView,
        snapHelper: PagerSnapHelper,
        size: Int,
        checkedIndex: Int,
        isNightMode: Boolean = false
    ) {
        // Set before addDots, because the night-mode state picks each dot's background only when
        // the dot is created.
        setIsNightMode(isNightMode)
        if (size > 1) {
            addDots(size)
            applySelection(checkedIndex)
            // The initial position comes from the snapped view, or 0 when nothing is snapped.
            val snapView = snapHelper.findSnapView(recyclerView.layoutManager)
            currentPosition =
                (snapView?.let { recyclerView.layoutManager?.getPosition(it) } ?: 0)
            updateDotScales(checkedIndex, false)

            recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(list: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(list, newState)
                    // Only the idle state is handled, so the dots update once after each settle
                    // and not during the drag.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        val snapView = snapHelper.findSnapView(list.layoutManager)
                        val position =
                            (snapView?.let { list.layoutManager?.getPosition(it) } ?: 0)
                        // 边界处理
                        if (position < 0 || dotContainer.childCount <= position) return
                        applySelection(position)
                        updateDotScales(position, true)
                    }
                }
            })


            // Same precondition as in bindViewPager, but this strip is 72 wide, matching the width
            // used for padding in addDots.
            layoutParams.width = 72.intDpToPx()
            layoutParams.height = 10.intDpToPx()
            // 重新设置以使新尺寸生效
            layoutParams = layoutParams
        }
    }

    /**
     * Every touch is refused, so the user cannot drag the strip; it moves only through
     * scrollToOffset.
     */
    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        // 包含滚动事件，需要屏蔽掉
        return false
    }

    /**
     * The night-mode members below all forward to themeDelegate.
     */
    override val nightModeLiveData: LiveData<Boolean>
        get() = themeDelegate.nightModeLiveData

    override fun setIsNightMode(isNightMode: Boolean) {
        themeDelegate.setIsNightMode(isNightMode)
    }

    override val isNightMode: Boolean
        get() = themeDelegate.isNightMode

    override fun init(view: View, context: Context, attrs: AttributeSet?) {
        themeDelegate.init(view, context, attrs)
    }

    companion object {
        private const val FULL_SCALE = 1f
        private const val MEDIUM_SCALE = 0.8f
        private const val SMALL_SCALE = 0.6f
    }
}
