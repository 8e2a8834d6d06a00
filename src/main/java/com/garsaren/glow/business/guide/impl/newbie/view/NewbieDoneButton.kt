/*
 * Draws a text button whose paint uses a horizontal two-colour gradient when enabled and a flat
 * disabled colour otherwise. The paint is reset on every draw before the parent renders the text.
 */
package com.garsaren.glow.business.guide.impl.newbie.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Shader
import android.util.AttributeSet

import com.garsaren.glow.common.ui.view.text.GlowTextView
import com.garsaren.glow.common.util.R

import unnamed.ContextUtils

class NewbieDoneButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : GlowTextView(context, attrs, defStyleAttr) {

    /**
     * Resolved once at construction and reused by the gradient shader on every enabled draw.
     */
    private val gradientColors: IntArray = intArrayOf(
        ContextUtils.getColor(context, R.color.c32),
        ContextUtils.getColor(context, R.color.c33)
    )

    override fun onDraw(canvas: Canvas?) {
        paint.color = ContextUtils.getColor(
            if(isEnabled) R.color.c32 else R.color.c1_75
        )
        paint.shader = if (isEnabled) {
            // Spans the full width along the vertical centre, so it follows the view's current
            // size on each draw.
            LinearGradient(
                0f, this.height * 0.5f,
                this.width.toFloat(), this.height * 0.5f,
                gradientColors, null, Shader.TileMode.CLAMP
            )
        } else {
            null
        }
        super.onDraw(canvas)
    }

}
