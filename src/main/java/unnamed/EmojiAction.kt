package unnamed

/**
 * Asks to add (toAdd true) or remove emojiId for the given mid.
 */
data class EmojiAction(
    val mid: Long,
    val emojiId: Int,
    val toAdd: Boolean // true - 添加，false - 取消
)
