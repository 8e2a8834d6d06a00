/*
 * A LottieAnimationView that hands its night-mode state to a private NightModeLottieView helper
 * typed to LottieAnimationView. It binds the helper to this view and its attributes during
 * construction and forwards every NightModeAware member to it.
 */
package com.garsaren.glow.common.ui.view.daynight

import android.content.Context
import android.util.AttributeSet
import androidx.lifecycle.LiveData
import com.airbnb.lottie.LottieAnimationView
import unnamed.NightModeAware
import unnamed.NightModeLottieView

class DayNightLottieAnimationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LottieAnimationView(context, attrs, defStyleAttr),
    NightModeAware<LottieAnimationView> {

    private val nightModeHelper = NightModeLottieView()

    /**
     * Runs once the superclass constructor and the nightModeHelper initializer have finished, and
     * passes on the same attrs the superclass received.
     */
    init {
        init(this, context, attrs)
    }

    override fun init(view: LottieAnimationView, context: Context, attrs: AttributeSet?) {
        nightModeHelper.init(view, context, attrs)
    }

    override val nightModeLiveData: LiveData<Boolean>
        get() = nightModeHelper.nightModeLiveData

    override val isNightMode: Boolean
        get() = nightModeHelper.isNightMode

    override fun setIsNightMode(isNightMode: Boolean) {
        nightModeHelper.setIsNightMode(isNightMode)
    }
}
