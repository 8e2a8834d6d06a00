package com.garsaren.glow.business.conversation.ui.conversation.delegate

import unnamed.ConversationFragment
import unnamed.UserMessageItemBinder

/**
 * 封装 invoke 行为
 */
internal class NegativeFeedbackAction(private val conversationFragment: ConversationFragment) :
    () -> Unit {
    /**
     * Each call reads the fragment's current viewModel and forwards the fixed
     * "handle_negative_feedback" tag.
     */
    override fun invoke() {
        UserMessageItemBinder.triggerAction(
            conversationFragment.viewModel,
            1,
            "handle_negative_feedback"
        )
    }
}
