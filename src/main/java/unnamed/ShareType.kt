package unnamed

/**
 * What is being shared. It decides the share panel's platforms, the `channel_label` of the
 * shared link and the `share_content` code of the share click event.
 */
enum class ShareType {
    /** A screenshot of the visible part of a conversation. */
    ConversationScreenshot,

    /** A long image of selected conversation messages. */
    ConversationLong,

    /** An NPC's profile, shared as a link. */
    Npc,

    /** A memory album rendered as an image. */
    Memory,

    /** The app itself (invite friends), shared as a link. */
    Glow
}

/**
 * True for the types shared as a link rather than an image ([ShareType.Npc] and
 * [ShareType.Glow]); false for image types and for null.
 */
fun ShareType?.isLinkShare(): Boolean = this == ShareType.Npc || this == ShareType.Glow
