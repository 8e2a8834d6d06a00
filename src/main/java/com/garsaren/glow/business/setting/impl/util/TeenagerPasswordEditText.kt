/*
 * Draws a fixed-length PIN field over AppCompatEditText without calling super.onDraw, so the typed
 * characters never appear. onDraw splits the width into passwordLength cells and draws an
 * underline for each cell, a dot for each entered character and a blinking cursor in the next
 * empty cell. appendDigit and deleteLastDigit edit the trimmed text. Touches only raise the soft
 * keyboard, and context menu actions are refused. onTextChanged restarts the blink and tells the
 * listener: onPasswordFull at exactly passwordLength characters, onPasswordChanged below that.
 */
package com.garsaren.glow.business.setting.impl.util

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import androidx.core.graphics.drawable.toBitmap
import com.garsaren.glow.business.setting.impl.R
import unnamed.ViewUtils
import unnamed.dpToPx
import androidx.core.content.ContextCompat

/**
 * 未成年人模式 密码输入框
 *
 * 使用方式：
 *
 *     <com.garsaren.glow.business.setting.impl.util.TeenagerPasswordEditText
 *         android:id="@+id/password"
 *         android:layout_width="match_parent"
 *         android:layout_height="wrap_content" />
 */

internal class TeenagerPasswordEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.editTextStyle
) : androidx.appcompat.widget.AppCompatEditText(context, attrs, defStyleAttr) {

    /**
     * The 4 is read as dp in readAttributes, so after init this holds pixels.
     */
    private var dotRadius = 4f 													// 密码圆点半径
    private var dotColor = DEFAULT_PASSWORD_COLOR 			// 密码颜色
    /**
     * Cell width in pixels, recomputed in every onDraw as width / passwordLength; it stays 0 until
     * the first draw.
     */
    private var dotSpacing = 0f 												// 密码圆点间距
    private var passwordLength = 4 											// 密码长度
    private var dotPaint = Paint() 											// 圆点画笔
    private var listener: PasswordFullListener? = null 	// 密码完成监听器

    // 下划线相关
    private var underlineWidth = 0f 										// 下划线宽度
    private var underlineColor = DEFAULT_UNDERLINE_COLOR 	// 下划线颜色
    /**
     * Total inset in pixels for each underline; half of it is taken off each end.
     */
    private var underlineInset = 16.dpToPx()							// 下划线左右两侧缩进距离
    private var underlineStrokeWidth = 1f										// 下划线线宽
    private var underlinePaint = Paint() 									// 下划线画笔

    // 光标相关
    private var cursorPaint = Paint() 										// 光标画笔
    /**
     * Lets the first focused frame skip the turn-off, so the cursor first stays on for two blink
     * periods and then alternates.
     */
    private var cursorFirstFrame = true
    private var cursorBlinkOn = true


    /**
     * Order matters: initPaints copies dotColor, underlineColor and underlineStrokeWidth, so the
     * attributes must be read first or the defaults stick.
     */
    init {
        readAttributes(context, attrs)
        initPaints()
    }

    /**
     * Consumes every touch and does not pass it to super, so the base EditText's touch handling
     * never runs.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.actionMasked == MotionEvent.ACTION_DOWN) {
            ViewUtils.showSoftInput(this)
        }
        return true
    }


    /**
     * Truncates the result: 4 dp at density 2.625 gives 10.5, which is returned as 10f.
     */
    private fun dipToPx(dip: Int): Float {
        val originValue = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, dip.toFloat(),
            resources.displayMetrics
        )
        return originValue.toInt().toFloat()
    }

    /**
     * Each default is the current field converted from dp, so a missing attribute keeps a 4 dp
     * radius and a 1 dp underline.
     */
    private fun readAttributes(context: Context, attrs: AttributeSet?) {
        val a = context.obtainStyledAttributes(
            attrs,
            R.styleable.TeenagerPasswordEditText
        )
        dotColor = a.getColor(R.styleable.TeenagerPasswordEditText_passwordColor, dotColor)
        dotRadius =
            a.getDimension(R.styleable.TeenagerPasswordEditText_passwordRadius, dipToPx(dotRadius.toInt()))
        passwordLength = a.getInteger(R.styleable.TeenagerPasswordEditText_passwordNumber, passwordLength)
        underlineColor = a.getColor(R.styleable.TeenagerPasswordEditText_underlineColor, underlineColor)
        underlineStrokeWidth = a.getDimension(
            R.styleable.TeenagerPasswordEditText_underlineSize,
            dipToPx(underlineStrokeWidth.toInt())
        )
        a.recycle()
    }

    private fun initPaints() {
        dotPaint.apply {
            isAntiAlias = true
            isDither = true
            style = Paint.Style.FILL
            color = dotColor
        }
        underlinePaint.apply {
            isAntiAlias = true
            isDither = true
            color = underlineColor
            strokeWidth = underlineStrokeWidth
        }
        cursorPaint.apply {
            isAntiAlias = true
            isDither = true
        }
    }

    /**
     * 追加字符
     */
    fun appendDigit(number: String) {
        val content = text.toString().trim()
        // Only the current length is checked, so with 3 of 4 filled, appending "12" gives 5
        // characters, which onTextChanged reports to neither listener method.
        if (content.length >= passwordLength) {
            return
        }
        setText(content + number)
    }

    /**
     * 删除最后一个字符
     */
    fun deleteLastDigit() {
        val content = text.toString().trim()
        // Empty text makes this a no-op.
        if (TextUtils.isEmpty(content)) {
            return
        }
        setText(content.substring(0, content.length - 1))
    }

    /**
     * 绘制输入的密码内容
     */
    private fun drawDots(canvas: Canvas) {
        val strPassword = text.toString().trim()
        val length = strPassword.length
        // Dot i sits at the centre of cell i; a width of 400 with 4 cells puts the dots at x = 50,
        // 150, 250 and 350.
        for (loop in 0 until length) {
            canvas.drawCircle(
                dotSpacing * loop + dotSpacing / 2,
                (height / 2).toFloat(),
                dotRadius,
                dotPaint
            )
        }
    }

    /**
     * 绘制密码框下方的横线
     */
    private fun drawUnderlines(canvas: Canvas) {
        for (i in 0 until passwordLength) {
            // With width 400, 4 cells and a 48 px inset, cell 0's line runs from 24 to 76, all at
            // y = height.
            val start = i * dotSpacing + underlineInset / 2
            val stop = start + underlineWidth - underlineInset
            canvas.drawLine(start, height.toFloat(), stop, height.toFloat(), underlinePaint)
        }
    }

    /**
     * 绘制光标
     */
    private fun drawCursor(canvas: Canvas) {
        val password = text.toString().trim()
        // Once every cell is filled, no cursor is drawn.
        if (password.length == passwordLength) {
            return
        }
        val cursorX = dotSpacing * password.length + dotSpacing / 2
        // The bitmap is 1 dp by 28 dp with its top 14 dp above mid-height, so it is centred
        // vertically at the next cell's centre; a null drawable draws nothing.
        val cursorDrawable = ContextCompat.getDrawable(context, R.drawable.common_input_cursor)
        cursorDrawable?.toBitmap(1.dpToPx(), 28.dpToPx())?.let { bitmap ->
            canvas.drawBitmap(
                bitmap,
                cursorX,
                height / 2f - 14.dpToPx(),
                cursorPaint
            )
        }
    }

    override fun onDraw(canvas: Canvas) {
        val viewWidth = width.toFloat()
        dotSpacing = viewWidth / passwordLength
        underlineWidth = viewWidth / passwordLength
        drawUnderlines(canvas)
        drawDots(canvas)
        // The first focused frame keeps the cursor on; later drawn frames turn it off, and a
        // focused frame drawn without it turns it back on. cursorBlinkRunnable redraws after
        // each BLINK_DELAY_MS, so the cursor blinks.
        if (isFocused && cursorBlinkOn) {
            drawCursor(canvas)
            if (cursorFirstFrame) {
                cursorFirstFrame = false
            } else {
                cursorBlinkOn = false
            }
            scheduleCursorBlink()
        } else if (isFocused) {
            cursorBlinkOn = true
            scheduleCursorBlink()
        }
    }

    private fun scheduleCursorBlink() {
        // Removing first keeps at most one pending blink, so each new trigger restarts the 500 ms
        // wait instead of stacking.
        removeCallbacks(cursorBlinkRunnable)
        postDelayed(cursorBlinkRunnable, BLINK_DELAY_MS)
    }

    /**
     * Only redraws; onDraw flips the blink state.
     */
    private val cursorBlinkRunnable = Runnable { invalidate() }

    override fun onTextContextMenuItem(id: Int): Boolean {
        // 返回 false，不处理上下文菜单项（剪切、复制、粘贴等）
        return false
    }

    override fun onTextChanged(text: CharSequence?, start: Int, lengthBefore: Int, lengthAfter: Int) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter)
        // Any change shows the cursor at once and restarts the blink delay.
        cursorBlinkOn = true
        scheduleCursorBlink()
        listener?.run {
            // Uses the text parameter, trimmed; text longer than passwordLength reaches neither
            // callback.
            val password = text.toString().trim()
            val length = password.length
            if (length > passwordLength) {
                return
            }
            // When the field is full, only onPasswordFull fires for this change.
            if (length == passwordLength) {
                onPasswordFull(password)
                return
            }
            onPasswordChanged(password)
        }
    }

    /**
     * 设置密码满了的监听器
     */
    fun setOnPasswordFullListener(listener: PasswordFullListener?) {
        // Replaces any earlier listener; null detaches it.
        this.listener = listener
    }

    companion object {
        private const val DEFAULT_PASSWORD_COLOR = Color.BLACK
        private const val DEFAULT_UNDERLINE_COLOR = Color.BLACK
        private const val BLINK_DELAY_MS = 500L
    }

    /**
     * Both methods get trimmed, non-null text; onPasswordChanged also gets "" when the last digit
     * is deleted.
     */
    interface PasswordFullListener {
        fun onPasswordFull(password: String?)
        fun onPasswordChanged(password: String?) // 未输满时内容改变回调
    }

}
