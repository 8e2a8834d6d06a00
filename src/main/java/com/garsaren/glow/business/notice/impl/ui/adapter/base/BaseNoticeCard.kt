/*
 * A constraint layout for notice cards that can flash a horizontal gradient behind its content.
 * startFlashAnimation sets the animating flag and runs an animator whose updates change the paint
 * alpha and request a redraw; onDraw paints the gradient only while that flag is set. Ending,
 * cancelling or detaching clears the flag, and detaching also drops the animator.
 */
package com.garsaren.glow.business.notice.impl.ui.adapter.base

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Shader
import android.util.AttributeSet
import com.garsaren.glow.business.notice.impl.R
import com.garsaren.glow.common.impr.view.ImpressionConstraintLayout
import unnamed.ContextUtils

class BaseNoticeCard @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ImpressionConstraintLayout(context, attrs, defStyleAttr) {

    private var animator: ValueAnimator? = null
    private var animating: Boolean = false
    /**
     * Colours for the gradient's left and right ends, resolved once when the view is built.
     */
    private val gradientColors = run {
        val startColor = ContextUtils.getColor(context, R.color.c13)
        val endColor = ContextUtils.getColor(context, R.color.c14)
        intArrayOf(startColor, endColor)
    }
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
    private val bounds = Rect()

    fun startFlashAnimation() {
        animating = true
        // Alpha rises from 0 to 255 and back to 0 over 1200 ms, peaking at 255 halfway, at 600 ms;
        // each frame truncates the float to an Int alpha.
        animator = ValueAnimator.ofFloat(0f, 255f, 0f)
            .apply {
                duration = 1200
                addUpdateListener {
                    val value = it.animatedValue as Float
                    paint.alpha = value.toInt()
                    invalidate()
                }
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator) {
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        animating = false
                    }

                    override fun onAnimationCancel(animation: Animator) {
                        animating = false
                    }

                    override fun onAnimationStart(animation: Animator) {
                    }

                })
            }
        animator?.start()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        animating = false
        // Cancelling also fires onAnimationCancel, which clears the flag again; nulling the field
        // releases the animator and its listeners.
        animator?.cancel()
        animator = null
    }

    override fun onDraw(canvas: Canvas?) {
        if (animating) {
            // The shader is rebuilt on every frame from the current size and runs along the
            // vertical middle from x 0 to width, so a 300 by 100 card blends from x 0 to x 300 at
            // y 50.
            val shader = LinearGradient(
                0f,
                height * 0.5f,
                width.toFloat(),
                height * 0.5f,
                gradientColors,
                null,
                Shader.TileMode.CLAMP
            )
            bounds.set(0, 0, width, height)
            paint.shader = shader
            canvas?.drawRect(bounds, paint)
        }
        // The gradient is drawn before super.onDraw, so the layout's own drawing and its children
        // appear on top of it.
        super.onDraw(canvas)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
    }
}
