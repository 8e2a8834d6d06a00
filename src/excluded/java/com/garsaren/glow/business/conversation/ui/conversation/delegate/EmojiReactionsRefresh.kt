package com.garsaren.glow.business.conversation.ui.conversation.delegate

import unnamed.EmojiRepository

/**
 * Suspends until the repository has refreshed the usable emoji set.
 */
internal suspend fun emojiReactionsRefresh() {
    EmojiRepository.refreshUsableEmojis()
}
