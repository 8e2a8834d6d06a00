package com.garsaren.glow.common.ui.roundcorner

import android.content.Context
import android.graphics.Canvas
import android.graphics.Outline
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.FrameLayout

/**
 * A FrameLayout that clips its background and children to rounded corners. The radii are set in
 * code (pixels) with [setRadius] or [setRadii]; all corners are square until then.
 */
open class RoundCornerFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Radii in the order left-top, right-top, right-bottom, left-bottom, each as an x/y pair, as
     * Path.addRoundRect takes them.
     */
    private val radii = FloatArray(8)

    private val clipPath = Path()

    private val bounds = RectF()

    init {
        // The layout draws its own clipped background, so it must not skip draw().
        setWillNotDraw(false)
    }

    /**
     * The left-top radius; equal to every corner after [setRadius].
     */
    val radius: Float
        get() = radii[0]

    /**
     * Gives all four corners the same [radius] in pixels; 0 makes them square.
     */
    fun setRadius(radius: Float) {
        setRadii(radius, radius, radius, radius)
    }

    /**
     * Sets each corner's radius in pixels: left-top, right-top, right-bottom, left-bottom.
     * Negative values count as 0.
     */
    fun setRadii(lt: Float, rt: Float, rb: Float, lb: Float) {
        val values = floatArrayOf(lt, rt, rb, lb).map { it.coerceAtLeast(0f) }
        values.forEachIndexed { index, value ->
            radii[index * 2] = value
            radii[index * 2 + 1] = value
        }
        updateClip(width, height)
        invalidate()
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
        outlineProvider = if (hasCorners() && uniform) {
            object : ViewOutlineProvider() {
                override fun getOutline(view: View, outline: Outline) {
                    outline.setRoundRect(0, 0, view.width, view.height, radii[0])
                }
            }
        } else {
            ViewOutlineProvider.BACKGROUND
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        updateClip(w, h)
    }

    override fun draw(canvas: Canvas) {
        if (!hasCorners() || clipPath.isEmpty) {
            super.draw(canvas)
            return
        }
        // Clipping here covers the background, the children and any foreground.
        val save = canvas.save()
        canvas.clipPath(clipPath)
        super.draw(canvas)
        canvas.restoreToCount(save)
    }

    override fun dispatchDraw(canvas: Canvas) {
        // Children may be drawn without draw() when the layout has no background, so they are
        // clipped here as well.
        if (!hasCorners() || clipPath.isEmpty) {
            super.dispatchDraw(canvas)
            return
        }
        val save = canvas.save()
        canvas.clipPath(clipPath)
        super.dispatchDraw(canvas)
        canvas.restoreToCount(save)
    }
}
