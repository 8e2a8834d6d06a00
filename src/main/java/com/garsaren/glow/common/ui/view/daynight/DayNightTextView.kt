/*
 * An AppCompatTextView whose night-mode flag and LiveData come from a private
 * NightModeTextViewHelper typed to TextView. Construction binds the helper to this view with its
 * XML attributes, and each NightModeAware member forwards to the helper.
 */
package com.garsaren.glow.common.ui.view.daynight

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.LiveData
import unnamed.NightModeAware
import unnamed.NightModeTextViewHelper

open class DayNightTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr), NightModeAware<TextView> {

    private val nightModeHelper = NightModeTextViewHelper()

    init {
        init(this, context, attrs)
    }

    /**
     * Subclasses can override this, but the init block calls it, so an override runs before the
     * subclass's own properties are initialized.
     */
    override fun init(view: TextView, context: Context, attrs: AttributeSet?) {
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
