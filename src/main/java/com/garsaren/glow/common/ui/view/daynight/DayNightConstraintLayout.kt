/*
 * A ConstraintLayout whose night-mode state lives in one private NightModeViewHelper. Every
 * NightModeAware member forwards to that helper, and construction binds the helper to this view
 * with the inflation attributes.
 */
package com.garsaren.glow.common.ui.view.daynight

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LiveData
import unnamed.NightModeAware
import unnamed.NightModeViewHelper

open class DayNightConstraintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), NightModeAware<View> {

    /**
     * Declared above the init block so it already exists when init runs, because Kotlin
     * initializes properties and init blocks in declaration order.
     */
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
