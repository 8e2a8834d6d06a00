package unnamed

/**
 * Receives what happens in a message's long-press feedback bubble.
 */
interface FeedbackBubbleListener {
    /**
     * Called after the bubble was shown; [isAutoExpand] is true when the app opened it by itself
     * rather than on the user's long press.
     */
    fun onExpandChanged(isAutoExpand: Boolean)

    /** Called when the user taps one of the bubble's items; the bubble is already dismissed. */
    fun onItemClick(item: DebugOnlyFeature)
}
