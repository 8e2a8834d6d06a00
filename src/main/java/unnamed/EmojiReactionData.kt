package unnamed

import com.garsaren.glow.common.ui.view.message.EmojiItem

/**
 * What a message bubble's long-press reaction panel shows and whom it tells: the emoji row,
 * the action entries below it, which side the panel lines up with, and the listener that gets
 * the user's pick.
 */
interface EmojiReactionData {
    /** The emojis offered, in display order; null or empty hides the emoji row. */
    fun getEmojiItems(): List<EmojiItem>?

    /** Receives the picked emoji or action and the panel's dismissal. */
    fun getListener(): EmojiActionListener

    /** The action entries offered under the emoji row; empty for none. */
    fun getActions(): List<AbstractHolder>

    /** The bubble side the panel is aligned to. */
    fun getAlignment(): FeedbackAlignment
}
