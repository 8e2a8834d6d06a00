package unnamed

import android.content.Context
import android.graphics.Canvas
import android.graphics.Outline
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider

/**
 * The [RoundCorner] of one view: keeps the radii and the clip path of [view] and draws the view
 * clipped to them. All corners are square until radii are set from attributes or in code.
 */
class RoundCornerDelegate(private val view: RoundCornerView) : RoundCorner {

    private val target: View = view as? View
        ?: throw IllegalArgumentException("RoundCornerView must be a View: ${view.javaClass.name}")

    /**
     * Radii in the order left-top, right-top, right-bottom, left-bottom, each as an x/y pair, as
     * Path.addRoundRect takes them.
     */
    private val radii = FloatArray(8)

    private val clipPath = Path()

    private val bounds = RectF()

    init {
        // A ViewGroup without background would skip draw(), and with it the clip.
        target.setWillNotDraw(false)
    }

    /**
     * The left-top radius in pixels; equal to every corner after [setRadius].
     */
    val radius: Float
        get() = radii[0]

    /**
     * Reads the framework attributes that shape drawables use for corners: android:radius for
     * all corners, then android:topLeftRadius, topRightRadius, bottomRightRadius and
     * bottomLeftRadius for single corners. Without attributes the corners stay as they are.
     */
    override fun initAttrs(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        if (attrs == null) return
        // obtainStyledAttributes needs the ids in ascending order, as they are here.
        val ids = intArrayOf(
            android.R.attr.radius,
            android.R.attr.topLeftRadius,
            android.R.attr.topRightRadius,
            android.R.attr.bottomLeftRadius,
            android.R.attr.bottomRightRadius,
        )
        val a = context.obtainStyledAttributes(attrs, ids, defStyleAttr, 0)
        try {
            val all = a.getDimension(0, radius)
            setRadii(
                a.getDimension(1, all),
                a.getDimension(2, all),
                a.getDimension(4, all),
                a.getDimension(3, all),
            )
        } finally {
            a.recycle()
        }
    }

    override fun onSizeChanged(width: Int, height: Int) {
        updateClip(width, height)
    }

    /**
     * Negative values count as 0. The view is redrawn with the new corners.
     */
    override fun setRadii(lt: Float, rt: Float, rb: Float, lb: Float) {
        floatArrayOf(lt, rt, rb, lb).forEachIndexed { index, value ->
            radii[index * 2] = value.coerceAtLeast(0f)
            radii[index * 2 + 1] = value.coerceAtLeast(0f)
        }
        updateClip(target.width, target.height)
        target.invalidate()
    }

    override fun setRadius(radius: Float) {
        setRadii(radius, radius, radius, radius)
    }

    /**
     * Clipping here covers the background, the children and any foreground, since the view's
     * draw() draws them all.
     */
    override fun draw(canvas: Canvas?) {
        canvas ?: return
        if (!hasCorners() || clipPath.isEmpty) {
            view.superDraw(canvas)
            return
        }
        val save = canvas.save()
        canvas.clipPath(clipPath)
        view.superDraw(canvas)
        canvas.restoreToCount(save)
    }

    private fun hasCorners() = radii.any { it > 0f }

    private fun updateClip(w: Int, h: Int) {
        clipPath.reset()
        bounds.set(0f, 0f, w.toFloat(), h.toFloat())
        if (w > 0 && h > 0 && hasCorners()) {
            clipPath.addRoundRect(bounds, radii, Path.Direction.CW)
        }
        // With equal corners the outline is rounded too, so elevation shadows follow the corners.
        val uniform = radii.all { it == radii[0] }
        target.outlineProvider = if (hasCorners() && uniform) {
            object : ViewOutlineProvider() {
                override fun getOutline(view: View, outline: Outline) {
                    outline.setRoundRect(0, 0, view.width, view.height, radii[0])
                }
            }
        } else {
            ViewOutlineProvider.BACKGROUND
        }
    }
}
