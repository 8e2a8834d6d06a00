package com.garsaren.glow.common.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.garsaren.glow.common.ui.view.text.GlowTextView
import com.garsaren.glow.common.util.R
import unnamed.ContextUtils
import unnamed.DisplayUtils

class GlowGradientBorderButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : com.garsaren.glow.common.ui.view.text.GlowTextView(context, attrs, defStyleAttr) {

    inner class ThemeObserver(val context: Context) : Observer<Boolean> {


        fun applyTheme(isNight: Boolean) {
            gradientColors = if (isNight) {
                intArrayOf(ContextUtils.getColor(
                    context, R.color.c60
                ), ContextUtils.getColor(
                    context, R.color.c61
                ))
            } else {
                intArrayOf(ContextUtils.getColor(
                    context, R.color.c32
                ), ContextUtils.getColor(
                    context, R.color.c33
                ))
            }
        }

        /**
         * Receives the night-mode flag on each change of nightModeLiveData.
         */
        override fun onChanged(value: Boolean) {
            applyTheme(value)
        }
    }

    init {
        nightModeLiveData.observeForever(ThemeObserver(context))
    }

    /**
     * A 200dp radius exceeds half of a normal button height. drawRoundRect shrinks radii to fit,
     * so the ends come out fully rounded.
     */
    private val cornerRadius = DisplayUtils.intDpToPx(200).toFloat()
    /**
     * Starts with the day colour pair c32/c33.
     */
    private var gradientColors = intArrayOf(
        ContextUtils.getColor(
            context, R.color.c32
        ), ContextUtils.getColor(
            context, R.color.c33
        )
    )

    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = ContextCompat.getColor(context, R.color.c1_12)
        strokeWidth = DisplayUtils.dpToPxCeil(1F).toFloat()
    }

    override fun onDraw(canvas: Canvas?) {
        canvas?.run {
            // With a shader set, only the paint's alpha is used. Opaque white keeps the gradient
            // fully opaque in place of the c1_12 colour set at creation.
            borderPaint.color = Color.WHITE
            // The horizontal gradient spans the full width along the vertical centre. It is
            // rebuilt on every draw, so it follows size changes.
            borderPaint.shader = LinearGradient(
                0f, height * 0.5f, width.toFloat(), height * 0.5f, gradientColors, null, Shader.TileMode.CLAMP
            )

            // A stroke is centred on its path. Insetting by the full stroke width keeps the whole
            // border inside the view.
            val strokeOffset = borderPaint.strokeWidth
            val rect = RectF(
                strokeOffset,
                strokeOffset,
                width - strokeOffset,
                height - strokeOffset
            )
            drawRoundRect(
                rect, cornerRadius, cornerRadius, borderPaint
            )
        }
        // The border is drawn before super, so the text paints over it.
        super.onDraw(canvas)
    }
}
