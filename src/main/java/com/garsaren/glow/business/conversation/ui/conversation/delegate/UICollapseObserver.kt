/*
 * Lifecycle observer that invokes the supplied callback on every ON_RESUME event, repeats
 * included, and ignores all other lifecycle events.
 */
package com.garsaren.glow.business.conversation.ui.conversation.delegate

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

internal class UICollapseObserver(
    private val onResume: () -> Unit
) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_RESUME) {
            onResume.invoke()
        }
    }
}
