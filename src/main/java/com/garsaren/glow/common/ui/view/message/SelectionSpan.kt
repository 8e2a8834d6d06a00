/*
 * Paints a selection background colour and first clears any shader on the paint, so the covered
 * text draws without that shader.
 */
package com.garsaren.glow.common.ui.view.message

import android.text.TextPaint
import android.text.style.BackgroundColorSpan

class SelectionSpan(val color: Int) : BackgroundColorSpan(color) {
    override fun updateDrawState(ds: TextPaint) {
        ds.shader = null
        super.updateDrawState(ds)
    }
}
