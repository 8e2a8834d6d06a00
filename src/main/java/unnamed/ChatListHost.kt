package unnamed

/**
 * The chat list part of the NPC chat page ([NpcChatFragment]): [registerChatList] sets up the
 * per-mode lists once the page's view exists.
 */
interface ChatListHost {
    fun NpcChatFragment.registerChatList()
}
