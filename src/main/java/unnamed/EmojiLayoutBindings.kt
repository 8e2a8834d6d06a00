/*
 * Data-binding adapters that forward XML attributes to an EmojiLayout; a null listener or null
 * enable value is ignored, but a null emoji list is still passed on.
 */
package unnamed

import androidx.databinding.BindingAdapter

import com.garsaren.glow.business.conversation.ui.conversation.adapter.base.EmojiLayout
import com.garsaren.glow.common.ui.view.message.EmojiItem

@BindingAdapter("onClickEmoji")
fun bindClickEmojiListener(container: EmojiLayout, onEmojiClicked: ((EmojiItem) -> Unit)?) {
    onEmojiClicked?.let { container.setClickEmojiListener(it) }
}

@BindingAdapter("emojiReactions")
fun bindEmojiReactions(container: EmojiLayout, data: List<EmojiItem>?) {
    // Unlike the other two adapters, null data is not filtered here.
    container.showEmojis(data)
}

@BindingAdapter("enableReactions")
fun bindEnableReactions(container: EmojiLayout, enable: Boolean?) {
    enable?.let { container.setEnableReaction(it) }
}
