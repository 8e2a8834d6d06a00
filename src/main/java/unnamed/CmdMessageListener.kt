package unnamed

/**
 * Gets the payloads of IM command messages (unread notice counts, asides, topic hints ...).
 * Registered with ImConversationManager.addCmdListener and removed with removeCmdListener.
 */
interface CmdMessageListener {
    /**
     * The IM account whose commands this listener wants; null (the default) takes commands from
     * every sender.
     */
    val label: String?
        get() = null

    /**
     * Called on the main thread with the payloads parsed from one batch of command messages;
     * never called with an empty list.
     */
    fun onCmdMessageReceived(messages: List<HintMessage>)
}
