package unnamed

/**
 * The card a notice in the notice list is shown as. Notices whose type code the app does not
 * know are shown as [UNSUPPORTED]. Adding a constant breaks the exhaustive `when`s that map a
 * card type to its list item.
 */
enum class MessageCardType {
    /** A topic was blocked by review. */
    TOPIC_REVIEW_STATUS_BLOCK,

    /** A topic is visible only to its author after review. */
    TOPIC_REVIEW_STATUS_SELF,

    /** An NPC was blocked by review. */
    NPC_REVIEW_STATUS_BLOCK,

    /** An NPC is visible only to its author after review. */
    NPC_REVIEW_STATUS_SELF,

    /** A memory album was blocked by review. */
    MEMORY_REVIEW_STATUS_BLOCK,

    /** A memory album is visible only to its author after review. */
    MEMORY_REVIEW_STATUS_SELF,

    /** Someone liked one of the user's memory albums. */
    MEMORY_LIKED,

    /** An opinion was blocked by review. */
    OPINION_REVIEW_STATUS_BLOCK,

    /** An opinion is visible only to its author after review. */
    OPINION_REVIEW_STATUS_SELF,

    /** An operations/activity card with its own picture and link. */
    ACTIVITY,

    /** An NPC was connected to one of the user's topics. */
    NPC_CONNECTED,

    /** An NPC gave a new opinion on a topic. */
    NEW_TOPIC_OPINION,

    /** A notice type this version cannot show. */
    UNSUPPORTED,

    /** Daily report: opinions added to the user's topics. */
    TOPIC_ADD_OPINION_DAY_REPORT,

    /** Daily report: likes on the user's memory albums. */
    MEMORY_LIKE_DAY_REPORT,

    /** Daily report: NPCs linked to the user's topics. */
    NPC_LINK_DAY_REPORT
}
