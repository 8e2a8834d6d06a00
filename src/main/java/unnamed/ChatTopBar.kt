package unnamed

/**
 * Contracts of the NPC chat page's top bar.
 */
interface ChatTopBar {

    /**
     * Opens and closes the chat-mode menu of the page it was registered on ([registerTopBar]).
     */
    interface ToggleHandler {
        fun NpcChatFragment.registerTopBar()

        /** Flips the menu between open and closed. */
        fun onToggle()
    }
}
