/*
 * Lets a view in the conversation list report an impression: the owner registers a callback with
 * setImpressionListener, and each trackImpression call runs that callback.
 */
package com.garsaren.glow.business.conversation.ui.conversation.adapter.base

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import unnamed.ImpressionTracker

internal class ImpressionFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr),
    ImpressionTracker {
    private var impressionListener: (() -> Unit)? = null

    /**
     * Does nothing until a listener is set, and a later setImpressionListener replaces the earlier
     * one.
     */
    override fun trackImpression() {
        impressionListener?.invoke()
    }

    override fun setImpressionListener(listener: () -> Unit) {
        this.impressionListener = listener
    }
}
