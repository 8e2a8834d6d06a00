package unnamed

import com.garsaren.glow.common.ui.view.message.EmojiItem

/**
 * Callbacks for choosing an emoji, acting on an item, and dismissal.
 */
interface EmojiActionListener {
    fun onEmojiClick(emoji: EmojiItem)
    fun onItemAction(item: AbstractHolder)
    fun onDismiss()

    /** Called each time the panel is built and shown; the default does nothing. */
    fun onMenuShown() {}
}
