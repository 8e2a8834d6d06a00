package unnamed

/**
 * Which actions the NPC detail page offers for an NPC, and for whom.
 */
data class NpcActionConfig(
    /** The author's data is still loading. */
    val isLoading: Boolean,
    /** The avatar entry is shown. */
    val avatarShow: Boolean,
    /** The user may turn the NPC's messages down. */
    val reject: Boolean,
    /** The edit entry is shown. */
    val isEditVisible: Boolean,
    /** The delete entry is shown. */
    val isDeleteVisible: Boolean,
    /** The NPC has a task series. */
    val isTaskSeries: Boolean,
    /** The current user created the NPC. */
    val isSelfAuthor: Boolean,
)
