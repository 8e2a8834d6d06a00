package unnamed

/**
 * The tabs of the home page, in the order they are shown. Carried by home actions (Gson key
 * "tab", by constant name) and by tab badge events, so renaming a constant breaks stored actions.
 */
enum class Tab {
    /** The discovery (recommendation) tab. */
    Discovery,

    /** The conversation (chat list) tab. */
    Conversation,

    /** The user's own page. */
    Mine,

    /** The topic list tab; home actions of this tab carry no fields. */
    Topic
}
