package unnamed

import androidx.lifecycle.MutableLiveData
import com.garsaren.glow.common.bean.message.Message
import com.garsaren.glow.common.ui.view.message.EmojiItem

/**
 * The text side of one message bubble: its text, server time and the emoji reactions shown
 * under it. Reactions are shown only when [showReactions] is true (live conversation); other
 * modes start with an empty list.
 */
class MessageTextState(private val message: Message, private val showReactions: Boolean) {
    private val emojiItems: MutableLiveData<List<EmojiItem>> =
        MutableLiveData(if (showReactions) message.getEmojis() else emptyList())

    /** The reactions under the bubble; the same LiveData instance every time. */
    fun getEmojiItems(): MutableLiveData<List<EmojiItem>> = emojiItems

    /** The message's server time in milliseconds (0 when unknown). */
    fun getServerTime(): Long = message.serverTimeMs

    /** The message's raw text, empty when it has none. */
    fun getMessageText(): String = message.getBody().text
}
