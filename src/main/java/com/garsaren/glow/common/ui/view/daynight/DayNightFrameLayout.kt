/*
 * A FrameLayout that keeps its night-mode flag and LiveData in a private NightModeViewHelper. At
 * construction it binds the helper to this view and its XML attributes, and each NightModeAware
 * member then forwards to the helper.
 */
package com.garsaren.glow.common.ui.view.daynight

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.LiveData
import unnamed.NightModeAware
import unnamed.NightModeViewHelper

open class DayNightFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), NightModeAware<View> {

    private val nightModeHelper = NightModeViewHelper<View>()

    /**
     * Runs during construction, after nightModeHelper is assigned, so a subclass that overrides
     * init would run before its own fields are set.
     */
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
