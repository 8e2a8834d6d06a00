package unnamed

import com.garsaren.glow.common.bean.Position
import com.garsaren.glow.common.bean.message.Message

/**
 * A conversation list entry that stands for one IM message (user, AI, aside, backup or
 * selectable bubble), as opposed to timeline, loading or notice entries of the same list.
 * Code that walks a message list keeps only these (`filterIsInstance<MessageItem>()`) to read
 * the underlying [message].
 */
interface MessageItem {
    /** The message this entry shows. */
    val message: Message

    /** How the entry is shown: live conversation, multi-select or read-only display. */
    val mode: ChatMode2

    /** The page and tab the list is shown on, for the analytics events the entry sends. */
    val position: Position
}
