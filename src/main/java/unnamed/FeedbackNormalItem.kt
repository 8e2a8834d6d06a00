package unnamed

/**
 * The "copy" item of a message's feedback bubble. [text] is the message text it copies; the item
 * offered in a menu carries none, and the bubble fills it with the shown text when tapped.
 */
class FeedbackNormalItem(val text: String = "") : DebugOnlyFeature() {
    override fun equals(other: Any?): Boolean = other is FeedbackNormalItem && other.text == text

    override fun hashCode(): Int = text.hashCode()

    override fun toString(): String = "FeedbackNormalItem(text=$text)"
}
