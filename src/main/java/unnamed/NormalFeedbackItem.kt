package unnamed

/**
 * The "report / give feedback" entry of a message's long-press menu. It is the fallback menu
 * when a list supplies no items of its own; picking it reports the click for the message.
 */
class NormalFeedbackItem : DebugOnlyFeature()
