/*
 * Text view that draws a pill-shaped outline behind its text, using a left-to-right two-color
 * gradient stroke when selected and a flat color otherwise. Each draw rebuilds the shader from the
 * current canvas size, then the parent draws the text on top.
 */
package com.garsaren.glow.business.npc.impl

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet

import androidx.core.content.ContextCompat

import com.garsaren.glow.common.ui.view.text.GlowTextView
import com.garsaren.glow.common.util.R

import unnamed.ContextUtils
import unnamed.DisplayUtils

/**
 * 胶囊形状的标签，选中时描边使用渐变色
 */
class NpcChatTab @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : GlowTextView(context, attrs, defStyleAttr) {

    private val unselectedColor = ContextUtils.getColor(R.color.c1_12)
    private val selectedColor = ContextUtils.getColor(R.color.white)

    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = ContextCompat.getColor(context, R.color.c1_12)
        strokeWidth = DisplayUtils.dpToPxCeil(0.5f).toFloat()
    }

    private val cornerRadius = DisplayUtils.dpInt(100).toFloat()

    private val gradientColors =
        intArrayOf(ContextUtils.getColor(context, R.color.c32), ContextUtils.getColor(context, R.color.c33))

    override fun onDraw(canvas: Canvas?) {
        if (canvas != null) {
            // The gradient runs along the vertical midline from the left edge to the right edge.
            // CLAMP holds the end colors past those points.
            val shader = if (isSelected) {
                LinearGradient(
                    0f,
                    canvas.height * 0.5f,
                    canvas.width.toFloat(),
                    canvas.height * 0.5f,
                    gradientColors,
                    null,
                    Shader.TileMode.CLAMP
                )
            } else {
                null
            }
            strokePaint.color = if (isSelected) selectedColor else unselectedColor

            // While a shader is set it supplies the stroke colors. Setting it to null when
            // unselected lets the flat color show.
            strokePaint.shader = shader

            // Insetting by the stroke width keeps the outer part of the stroke from being clipped
            // at the view edges.
            val margin = strokePaint.strokeWidth

            val rect = RectF(
                margin, margin, canvas.width.toFloat() - margin, canvas.height.toFloat() - margin
            )
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, strokePaint)
        }
        super.onDraw(canvas)
    }
}
