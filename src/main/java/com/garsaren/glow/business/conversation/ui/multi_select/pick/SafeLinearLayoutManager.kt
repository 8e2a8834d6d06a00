/*
 * Supplies a LinearLayoutManager that is never reversed, is vertical by default, and opts out of
 * predictive item animations.
 */
package com.garsaren.glow.business.conversation.ui.multi_select.pick

import android.content.Context

import androidx.recyclerview.widget.LinearLayoutManager

class SafeLinearLayoutManager(context: Context, orientation: Int = LinearLayoutManager.VERTICAL) :
    LinearLayoutManager(context, orientation, false) {

    /**
     * With false, RecyclerView skips predictive animations.
     */
    override fun supportsPredictiveItemAnimations(): Boolean {
        return false
    }
}
