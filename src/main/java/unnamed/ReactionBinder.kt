package unnamed

import com.garsaren.glow.business.conversation.ui.conversation.adapter.base.ClickMenuLayout

/**
 * Binding adapters that hand a message bubble's reaction panel data to its [ClickMenuLayout].
 */
object ReactionBinder {
    /**
     * Gives [view] the panel's content provider and its pick listener. A null [data] leaves the
     * menu as it is (nothing to show, nobody to tell).
     */
    @JvmStatic
    fun bindReactionData(view: ClickMenuLayout, data: EmojiReactionData?) {
        data ?: return
        view.setClickMenuProvider(data)
        view.setClickMenuListener(data.getListener())
    }
}
