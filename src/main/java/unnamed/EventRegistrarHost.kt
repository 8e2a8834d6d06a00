package unnamed

/**
 * The analytics part of the NPC chat page ([NpcChatFragment]): [registerEvent] hooks the page's
 * view and duration events once the page's view exists.
 */
interface EventRegistrarHost {
    fun NpcChatFragment.registerEvent()
}
