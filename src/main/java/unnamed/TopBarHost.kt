package unnamed

/**
 * The top bar part of the NPC chat page ([NpcChatFragment]): [registerTopBar] wires it once the
 * page's view exists; [refreshTopBar] opens or closes its chat-mode menu.
 */
interface TopBarHost {
    fun NpcChatFragment.registerTopBar()

    fun refreshTopBar()
}
