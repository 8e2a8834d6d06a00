package unnamed

import androidx.lifecycle.MutableLiveData
import com.garsaren.glow.common.ui.view.message.EmojiItem

/**
 * A message list item that carries emoji reactions. The reactions live in a LiveData so the
 * bubble redraws when one is added or removed; setting an empty list clears them.
 */
interface EmojiGroup {
    /**
     * The reactions currently shown under the message, in display order. Never null as a
     * LiveData; its value may be null before the message's reactions are known.
     */
    val emojiList: MutableLiveData<List<EmojiItem>>
}
