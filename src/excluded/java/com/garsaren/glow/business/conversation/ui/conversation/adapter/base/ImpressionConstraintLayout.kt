/*
 * Wraps a ConstraintLayout as an ImpressionTracker that forwards each trackImpression call to one
 * stored callback.
 */
package com.garsaren.glow.business.conversation.ui.conversation.adapter.base

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import unnamed.ImpressionTracker

class ImpressionConstraintLayout @JvmOverloads constructor(
  context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), ImpressionTracker {
  private var impressionListener: (() -> Unit)? = null

  /**
   * Does nothing until setImpressionListener has run, and a later call replaces the earlier
   * callback.
   */
  override fun trackImpression() {
    impressionListener?.invoke()
  }

  override fun setImpressionListener(listener: () -> Unit) {
    impressionListener = listener
  }
}
