package unnamed

/**
 * The tabs under an NPC's conversation header, in display order: its topics, then its memory
 * albums.
 */
enum class NpcTabType {
    /** The NPC's topic list. */
    TOPIC,

    /** The NPC's memory album list. */
    MEMORY
}
