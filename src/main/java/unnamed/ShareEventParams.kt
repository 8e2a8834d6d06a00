package unnamed

/**
 * Where a share was started, reported with the share panel's click event: [page] as
 * "event_page", [entrance] as "entrance", and the ids as "npc_id" / "memory_album_id" when they
 * are above zero. Every field has a default, so `ShareEventParams()` is an empty origin.
 */
data class ShareEventParams(
    /** The page the share was started on, e.g. "home_page". */
    val page: String = "",
    /** The entry on that page, e.g. "screenshot_share". */
    val entrance: String = "",
    /** The NPC being shared or chatted with; null when there is none. */
    val npcId: Long? = null,
    /** The memory album being shared; null when the share is not about an album. */
    val memoryAlbumId: Long? = null
)
