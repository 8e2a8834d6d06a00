package com.garsaren.glow.business.conversation.ui.conversation.delegate

import unnamed.ConversationFeedFragment

/**
 * 封装 invoke 行为
 */
internal class NegativeFeedbackAction(private val conversationFragment: ConversationFeedFragment) :
    () -> Unit {
    /**
     * Each call reads the fragment's current viewModel and reloads its latest message, tagged
     * "handle_negative_feedback" as the load's source.
     */
    override fun invoke() {
        conversationFragment.viewModel.loadLatestMessages(1, "handle_negative_feedback")
    }
}
