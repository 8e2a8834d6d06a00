package unnamed

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView

/**
 * A small tip bubble showing [title]. Its width and height are measured when built, so callers
 * can use [getHeight]/[getWidth] to place it before showing. The corner nearest the anchor
 * (given by [direction]) stays square, like a speech-bubble tail. Tapping the bubble dismisses it.
 */
class GuidePopupWindow(
    context: Context,
    title: String,
    isOutsideTouchable: Boolean,
    direction: CornerPosition,
) : PopupWindow(context) {

    init {
        val radius = dpToPx(12f)
        val bubble = TextView(context).apply {
            text = title
            setTextColor(Color.WHITE)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            gravity = Gravity.CENTER_VERTICAL
            val horizontal = 12.intDpToPx()
            val vertical = 8.intDpToPx()
            setPadding(horizontal, vertical, horizontal, vertical)
            background = GradientDrawable().apply {
                setColor(BUBBLE_COLOR)
                // Corner order: top-left, top-right, bottom-right, bottom-left (x and y each).
                cornerRadii = when (direction) {
                    CornerPosition.BOTTOM_LEFT -> floatArrayOf(radius, radius, radius, radius, radius, radius, 0f, 0f)
                    CornerPosition.BOTTOM_RIGHT -> floatArrayOf(radius, radius, radius, radius, 0f, 0f, radius, radius)
                }
            }
            setOnClickListener { dismiss() }
        }
        val maxWidth = context.resources.displayMetrics.widthPixels - 32.intDpToPx()
        bubble.measure(
            View.MeasureSpec.makeMeasureSpec(maxWidth, View.MeasureSpec.AT_MOST),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        contentView = bubble
        width = bubble.measuredWidth
        height = bubble.measuredHeight
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        this.isOutsideTouchable = isOutsideTouchable
        isFocusable = false
    }

    private companion object {
        const val BUBBLE_COLOR = 0xE61A1A2E.toInt()
    }
}
