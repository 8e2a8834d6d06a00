package unnamed

/**
 * Swipe state of a chat-list row (its SwipeRevealLayout): [isOpen] tells whether the delete
 * action is revealed; [animate] tells whether the row should slide there (true when the state is
 * set from code, e.g. closing a row because another one opened) or jump at once (false when the
 * user's own swipe already moved it).
 */
data class SlideStatus(
    val isOpen: Boolean,
    val animate: Boolean,
)
