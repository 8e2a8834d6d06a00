package com.garsaren.glow.common.ui.roundcorner

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import unnamed.RoundCornerDelegate
import unnamed.RoundCornerView

/**
 * A ConstraintLayout that clips its background and children to rounded corners, set from the
 * XML attributes android:radius (and the per-corner android:topLeftRadius ...) or in code
 * (pixels) with [setRadius] or [setRadii]. See RoundCornerDelegate.
 */
open class RoundCornerConstraintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr), RoundCornerView {

    private val corners = RoundCornerDelegate(this)

    init {
        corners.initAttrs(context, attrs, defStyleAttr)
    }

    /**
     * The left-top radius in pixels; equal to every corner after [setRadius].
     */
    val radius: Float
        get() = corners.radius

    /**
     * Gives all four corners the same [radius] in pixels; 0 makes them square.
     */
    fun setRadius(radius: Float) = corners.setRadius(radius)

    /**
     * Sets each corner's radius in pixels: left-top, right-top, right-bottom, left-bottom.
     */
    fun setRadii(lt: Float, rt: Float, rb: Float, lb: Float) = corners.setRadii(lt, rt, rb, lb)

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        corners.onSizeChanged(w, h)
    }

    override fun draw(canvas: Canvas) {
        corners.draw(canvas)
    }

    override fun superDraw(canvas: Canvas) {
        super.draw(canvas)
    }
}
