/*
 * A ConstraintLayout that also acts as an ImpressionTracker: it stores one listener and
 * trackImpression runs it. Setting a new listener replaces the old one; until one is set,
 * trackImpression does nothing.
 */
package com.garsaren.glow.common.impr.view

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import unnamed.ImpressionTracker

open class ImpressionConstraintLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), ImpressionTracker {

    private var impressionListener: (() -> Unit)? = null

    override fun trackImpression() {
        impressionListener?.let { it() }
    }

    override fun setImpressionListener(listener: () -> Unit) {
        impressionListener = listener
    }
}
