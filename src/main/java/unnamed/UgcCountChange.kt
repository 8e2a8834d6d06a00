package unnamed

/**
 * How one kind of the user's creations (NPCs, topics, memories) changed in a [UgcCountEvent].
 */
enum class UgcCountChange {
    /** This kind did not change. */
    NO_CHANGE,

    /** One was created. */
    ADD,

    /** One was deleted. */
    REMOVE
}
