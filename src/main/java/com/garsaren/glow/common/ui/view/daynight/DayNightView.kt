/*
 * A plain View with no drawing logic of its own that only carries night-mode state, passing every
 * NightModeAware member to a private NightModeViewHelper bound to it at construction.
 */
package com.garsaren.glow.common.ui.view.daynight

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.lifecycle.LiveData
import unnamed.NightModeAware
import unnamed.NightModeViewHelper

class DayNightView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr), NightModeAware<View> {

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

    /**
     * Changes go only through the helper, since this view keeps no copy of the flag.
     */
    override fun setIsNightMode(isNightMode: Boolean) {
        nightModeHelper.setIsNightMode(isNightMode)
    }
}
