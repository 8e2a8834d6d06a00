/*
 * Image view that shows a female or a male icon, chosen from an integer gender code.
 */
package com.garsaren.glow.common.ui.view.gender

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.garsaren.glow.common.util.R
import unnamed.ContextUtils

class GenderView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : AppCompatImageView(context, attrs, defStyleAttr) {

    /**
     * Codes 0, 1, negatives and any other value besides 2 all show the male icon. For example,
     * setGender(3) shows common_male_ic_new.
     */
    fun setGender(gender: Int) {
        // 2：女性，其余按男性显示
        val imageDrawable = ContextUtils.getDrawable(
            if (gender == 2) {
                R.drawable.common_female_ic_new
            } else {
                R.drawable.common_male_ic_new
            }
        )
        // Each call replaces the current drawable, so calling this again with another code
        // switches the icon.
        setImageDrawable(imageDrawable)
    }
}
