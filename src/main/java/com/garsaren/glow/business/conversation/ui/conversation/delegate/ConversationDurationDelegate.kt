/*
 * Measures how long the conversation feed stays visible and sends each span as a chat_duration
 * analytics event. registerDuration stores the fragment and observes its lifecycle. A span starts
 * when the visibility flag turns on, or when the fragment resumes while visible. It ends when the
 * flag turns off or on ON_PAUSE. visibleSince holds the start time, and -1 means no span is open.
 */
package com.garsaren.glow.business.conversation.ui.conversation.delegate

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import unnamed.AnalyticsEvent
import unnamed.ConversationCallbacks
import unnamed.ConversationFeedFragment

/**
 * 会话界面展示时长数据上报
 */
class ConversationDurationDelegate : ConversationCallbacks.VisibilityCallbacks,
    LifecycleEventObserver {
    private var hidden = false
    private var visibleSince: Long = -1L
    private var fragment: ConversationFeedFragment? = null
    /**
     * Must be called before any span can be reported, since the NPC id is read through the stored
     * fragment.
     */
    override fun ConversationFeedFragment.registerDuration() {
        this@ConversationDurationDelegate.fragment = this
        lifecycle.addObserver(this@ConversationDurationDelegate)
    }

    override fun setVisibilityFlag(visibility: Boolean) {
        hidden = !visibility
        when (visibility) {
            true -> visibleSince = System.currentTimeMillis()
            false -> { reportDuration() }
        }
    }

    /**
     * 只要是可视 visibleSince > 0
     */
    private fun reportDuration() {
        // The check and the reset to -1 stop a pause followed by hiding from reporting the same
        // span twice. For example, a start at 1000 and a pause at 4500 send 3500 ms, then the hide
        // finds -1 and sends nothing.
        if (visibleSince > 0L) {
            val curTime = System.currentTimeMillis()
            val duration = curTime - visibleSince
            visibleSince = -1L
            // Nothing is reported when the current NPC is unknown
            val npcBean = fragment?.viewModel?.npcBean ?: return
            AnalyticsEvent(
                "chat_duration", mapOf(
                    "type" to "element_view",
                    "event_page" to "home_page",
                    "tab" to "home_chat",
                    "npc_id" to npcBean.npcGroupId,
                    "duration" to duration,
                    )
            ).send()
        }
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_PAUSE) {
            reportDuration()
        }
        if (event == Lifecycle.Event.ON_RESUME) {
            // Resuming a fragment that is not visible opens no span.
            if (fragment?.isVisible == true) {
                visibleSince = System.currentTimeMillis()
            }
        }
    }
}
