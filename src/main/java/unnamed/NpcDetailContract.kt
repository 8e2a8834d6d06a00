package unnamed

/**
 * Contracts of the NPC detail page ([NpcDetailPage]).
 */
interface NpcDetailContract {

    /**
     * Registers page-level events (analytics on resume/destroy and the like) on a page of type [T].
     * Called once per page instance, from onCreate.
     */
    interface EventRegistrar<T> {
        fun registerEvent(finder: T)
    }
}
