/*
 * Lays out children left to right in rows and wraps to a new row when the next child would pass
 * the right padding. Each child after the first in a row is pulled left by pileWidth so that it
 * overlaps the one before it. Rows are separated by verticalSpace. onMeasure works out the rows
 * and the total size, and onLayout then places children with the same break rules, using the sizes
 * onMeasure stored. GONE children are skipped in both passes.
 */
package com.garsaren.glow.common.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.garsaren.glow.common.util.R
import kotlin.math.max
import unnamed.intDpToPx

class PileLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ViewGroup(context, attrs, defStyleAttr) {

    /**
     * Gap added below each finished row in both passes. It is added to the row height before being
     * truncated to Int.
     */
    var verticalSpace = 0f
    /**
     * Overlap between neighbouring children in a row. onMeasure also subtracts it in its wrap
     * test, so a child that overlaps its neighbour can still fit on the current row.
     */
    var pileWidth = 0f

    init {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.PileLayout)
        verticalSpace =
            ta.getDimension(R.styleable.PileLayout_PileLayout_verticalSpace, 0.intDpToPx().toFloat())
        pileWidth =
            ta.getDimension(R.styleable.PileLayout_PileLayout_pileWidth, 5.intDpToPx().toFloat())
        ta.recycle()
    }

    /**
     * All three generators return MarginLayoutParams, because onMeasure and onLayout cast every
     * child's params to that type.
     */
    public override fun generateDefaultLayoutParams(): LayoutParams {
        return MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
    }

    public override fun generateLayoutParams(attrs: AttributeSet?): LayoutParams {
        return MarginLayoutParams(context, attrs)
    }

    public override fun generateLayoutParams(p: LayoutParams?): LayoutParams {
        return MarginLayoutParams(p)
    }

    /**
     * A row break sends x back to paddingLeft and moves y down by the tallest child of the
     * finished row plus verticalSpace. Each child is then placed at currentLeft and currentTop
     * offset by its margins.
     */
    public override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val width = r - l

        var currentLeft = 0
        var currentTop = 0

        currentLeft += paddingLeft
        currentTop += paddingTop

        val childCount = childCount
        var currentLineHeight = 0
        var childIndex = 0
        for (index in 0 until childCount) {
            val childView = getChildAt(index)
            if (childView.visibility == GONE) {
                continue
            }
            val marginLp =
                childView.layoutParams as MarginLayoutParams

            val realWidth =
                marginLp.leftMargin + childView.measuredWidth + marginLp.rightMargin
            //如果这个控件的宽超过布局的宽
            if (currentLeft + realWidth + paddingRight > width) {
                // 换行 左侧距离回到初始位置
                currentLeft = paddingLeft

                // 准备计算下一行
                currentTop += (currentLineHeight + verticalSpace).toInt()
                // 当前行高清零
                currentLineHeight = 0
                // 当前索引清零
                childIndex = 0
            }
            // Children keep the size onMeasure gave them; this pass only positions them.
            childView.layout(
                currentLeft + marginLp.leftMargin, currentTop + marginLp.topMargin,
                currentLeft + marginLp.leftMargin + childView.measuredWidth,
                currentTop + marginLp.topMargin + childView.measuredHeight
            )
            currentLeft += realWidth
            val realHeight =
                marginLp.topMargin + childView.measuredHeight + marginLp.bottomMargin
            // 减去重叠宽度，最后一个是不需要减的
            if (childIndex != childCount - 1) {
                currentLeft -= pileWidth.toInt()
            }
            // The row height includes the top and bottom margins, so the next row starts below the
            // tallest child's bottom margin.
            currentLineHeight = max(currentLineHeight, realHeight)
            childIndex++
        }
    }

    /**
     * Walks the children once to work out each row's width and height. The widest row gives the
     * content width, and the row heights plus one verticalSpace per break give the content height.
     * With no children, both are 0 and only the padding remains.
     */
    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)

        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)


        val count = childCount
        var currentLineWidth = 0
        var currentLineHeight = 0
        var childIndex = 0
        var width = 0
        var height = 0

        for (i in 0 until count) {
            val childView = getChildAt(i)
            if (childView.visibility == GONE) {
                // 最后控件是Gone的，也要对比一下宽高
                if (i == count - 1) {
                    height += currentLineHeight
                    width = max(width, currentLineWidth)
                }
                continue
            }

            // Passing 0 as the used width and height lets each child measure against the full
            // parent spec, minus padding and its own margins.
            measureChildWithMargins(
                childView,
                widthMeasureSpec,
                0,
                heightMeasureSpec,
                0
            )
            val marginLayoutParams =
                childView.layoutParams as MarginLayoutParams

            val childWidth =
                childView.measuredWidth + marginLayoutParams.leftMargin + marginLayoutParams.rightMargin
            val childHeight =
                childView.measuredHeight + marginLayoutParams.topMargin + marginLayoutParams.bottomMargin
            // 需要换行的条件：当前控件的宽+marginLayoutParams + 上一个view的宽 > 总宽度
            if (currentLineWidth + childWidth - (if (childIndex > 0) pileWidth else 0f) > widthSize - paddingLeft - paddingRight) {// 换行
                // 当前行里最大宽，如果都没有超出一行，此时的currentWidth为0
                width = max(width, currentLineWidth)
                // 每换行一次并累计当前的行高
                height += (currentLineHeight + verticalSpace).toInt()
                // 换行后，第一个控件的宽度
                currentLineWidth = childWidth
                // 换行后，第一个控件的高度
                currentLineHeight = childHeight
                // 每行开始回0
                childIndex = 0
            } else {// 不换行
                // 累计当前的宽
                if (childIndex > 0) {
                    // Example: widthSize 100, no padding, pileWidth 5, children 40 wide. The first
                    // child gives 40 and the second 40+40-5=75. The third tests 75+40-5=110>100,
                    // so it wraps: width becomes 75 and the new row starts at 40.
                    currentLineWidth += childWidth - pileWidth.toInt()
                } else {
                    currentLineWidth += childWidth
                }
                // 取出所有子控件最高的高
                currentLineHeight = max(currentLineHeight, childHeight)
            }

            // The last child closes the open row. Without this step, the final row would not be
            // counted in width or height.
            if (i == count - 1) {
                // 对比换行后的宽度和之前宽度谁比较大
                width = max(currentLineWidth, width)
                // 添加每一行的高
                height += currentLineHeight
            }

            childIndex++
        }

        // An EXACTLY spec wins. Otherwise, the content size plus padding is used, whatever size
        // limit the spec carries.
        setMeasuredDimension(
            if (widthMode == MeasureSpec.EXACTLY) widthSize else width + paddingLeft + paddingRight,
            if (heightMode == MeasureSpec.EXACTLY) heightSize else height + paddingTop + paddingBottom
        )
    }

    /**
     * A null list leaves the current children untouched. Otherwise all children are replaced, in
     * list order. addView throws if a view already has a parent.
     */
    fun setListData(viewList: List<View>?) {
        if (viewList == null) {
            return
        }
        removeAllViews()
        viewList.forEach {
            addView(it)
        }
    }
}
