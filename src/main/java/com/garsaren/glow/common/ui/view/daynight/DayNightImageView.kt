/*
 * An AppCompatImageView whose night-mode state is handled by a private NightModeImageView helper
 * typed to ImageView rather than View. Each NightModeAware member forwards to the helper, which is
 * bound to this view with its inflation attributes during construction.
 */
package com.garsaren.glow.common.ui.view.daynight

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.LiveData
import unnamed.NightModeAware
import unnamed.NightModeImageView

class DayNightImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr),
    NightModeAware<ImageView> {


    /**
     * Must stay above the init block, which calls init on this helper during construction.
     */
    private val nightModeHelper = NightModeImageView();


    init {
        init(this, context, attrs)
    }

    override val nightModeLiveData: LiveData<Boolean>
        get() = nightModeHelper.nightModeLiveData

    override fun init(view: ImageView, context: Context, attrs: AttributeSet?) {
        nightModeHelper.init(view, context, attrs)
    }

    override val isNightMode: Boolean
        get() = nightModeHelper.isNightMode

    override fun setIsNightMode(isNightMode: Boolean) {
        nightModeHelper.setIsNightMode(isNightMode)
    }
}
