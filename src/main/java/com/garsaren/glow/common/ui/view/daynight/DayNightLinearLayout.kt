/*
 * A LinearLayout that carries night-mode state through a private NightModeViewHelper. The
 * constructor binds the helper to this view and its attributes, and isNightMode, setIsNightMode
 * and nightModeLiveData then simply forward to it.
 */
package com.garsaren.glow.common.ui.view.daynight

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.LiveData
import unnamed.NightModeAware
import unnamed.NightModeViewHelper

/**
 * JvmOverloads generates the Java constructors, including the (Context, AttributeSet) form that
 * XML inflation uses.
 */
open class DayNightLinearLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), NightModeAware<View> {

    private val nightModeHelper = NightModeViewHelper<View>()

    init {
        init(this, context, attrs)
    }

    override val nightModeLiveData: LiveData<Boolean>
        get() = nightModeHelper.nightModeLiveData

    override fun init(view: View, context: Context, attrs: AttributeSet?) {
        nightModeHelper.init(view, context, attrs)
    }

    override val isNightMode: Boolean
        get() = nightModeHelper.isNightMode

    override fun setIsNightMode(isNightMode: Boolean) {
        nightModeHelper.setIsNightMode(isNightMode)
    }
}
