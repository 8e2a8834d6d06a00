package com.garsaren.glow.common.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.garsaren.glow.common.util.R
import unnamed.ContextUtils

class CommonFloatButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    init {
        inflate(context, R.layout.common_float_button, this)
        setBackgroundResource(R.drawable.common_btn_bg_new)
        gravity = Gravity.CENTER

        // The icon is applied only when iconRes resolves to a resource. The text is applied only
        // when it is non-empty. Otherwise the inflated layout's defaults stay.
        context.obtainStyledAttributes(attrs, R.styleable.CommonFloatButton).apply {
            val iconRes = getResourceId(R.styleable.CommonFloatButton_iconRes, -1)
            if (iconRes != -1) findViewById<ImageView>(R.id.floatButtonIv).setImageDrawable(
                ContextUtils.getDrawable(iconRes)
            )

            getString(R.styleable.CommonFloatButton_textRes)?.let {
                if (it.isNotEmpty()) findViewById<TextView>(R.id.floatButtonTv).text = it
            }

            // The TypedArray is recycled once both attributes are read. It must not be touched
            // after this.
            recycle()
        }
    }

    fun setText(text: String) {
        findViewById<TextView>(R.id.floatButtonTv).text = text
    }
}
