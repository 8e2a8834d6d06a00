package com.garsaren.glow.common.ui.view

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.garsaren.glow.common.util.R
import unnamed.ContextUtils
import unnamed.DisplayUtils

class ListSkeletonView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : View(context, attrs) {

    companion object {
        /**
         * Values are assigned after construction. The defaults here fade 0.3 → 0.75, the reverse
         * of the property defaults.
         */
        fun create(
            context: Context,
            itemHeight: Int = DisplayUtils.dpToPxRounded(180F),
            dividerHeight: Int = DisplayUtils.dpToPxRounded(12F),
            startAlpha: Float = 0.3f,
            endAlpha: Float = 0.75f,
            animDuration: Long = 1800L,
        ): ListSkeletonView {

            return ListSkeletonView(context).also {
                it.itemHeight = itemHeight
                it.dividerHeight = dividerHeight
                it.startAlpha = startAlpha
                it.endAlpha = endAlpha
                it.animDuration = animDuration
            }
        }
    }

    private var animator: Animator? = null

    var itemHeight = DisplayUtils.dpToPxRounded(180F)
    var dividerHeight = DisplayUtils.dpToPxRounded(12F)

    /**
     * A changed value is applied to the view's alpha at once. init covers the default, because the
     * initializer bypasses this setter.
     */
    var startAlpha = 0.75F
        set(value) {
            if (value != field) {
                alpha = value
            }
            field = value
        }

    var endAlpha = 0.3F

    var animDuration: Long = 1800L

    init {
        alpha = startAlpha
    }

    fun startAnimation() {
        // The previous animator is cancelled first, so two animators never drive alpha together.
        cancelAnimation()

        // Alpha reverses between the two values forever. With 1800 ms per direction, a full cycle
        // takes 3600 ms.
        val animator = ObjectAnimator.ofFloat(this, "alpha", startAlpha, endAlpha)
        animator.repeatMode = ValueAnimator.REVERSE
        animator.repeatCount = ValueAnimator.INFINITE
        animator.duration = animDuration
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animator: Animator) {
            }

            override fun onAnimationEnd(animator: Animator) {
            }

            override fun onAnimationCancel(animator: Animator) {
                // After a cancel the view rests at startAlpha rather than mid-fade.
                this@ListSkeletonView.alpha = startAlpha
            }

            override fun onAnimationStart(animator: Animator) {
            }
        })
        animator.start()
        this.animator = animator
    }

    fun cancelAnimation() {
        animator?.cancel()
    }

    private val rect = RectF()
    private val cornerRadius = DisplayUtils.dpToPxRounded(8F).toFloat()
    private val paint = Paint().apply {
        color = ContextUtils.getColor(R.color.white)
        isAntiAlias = true
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        canvas?.save()
        // The extra row covers a partial one at the bottom, e.g. 700 / (180 + 12) = 3, plus 1 = 4.
        // itemHeight + dividerHeight must be non-zero.
        val itemCount = height / (itemHeight + dividerHeight) + 1
        for (i in 0 until itemCount) {
            rect.apply {
                left = paddingStart.toFloat()
                top = paddingTop + (i * (itemHeight + dividerHeight)).toFloat()
                right = width - paddingEnd.toFloat()
                bottom = top + itemHeight
            }
            canvas?.drawRoundRect(rect, cornerRadius, cornerRadius, paint)
        }
        canvas?.restore()
    }
}
