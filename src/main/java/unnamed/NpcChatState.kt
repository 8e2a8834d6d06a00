/*
 * Read accessors for a chat: its info, active flag, members and settings.
 */
package unnamed

interface NpcChatState {
    fun getChatInfo(): FeedbackAlignment
    fun isActive(): Boolean
    fun getMembers(): List<DebugOnlyFeature>
    fun getSettings(): FeedbackBubbleListener
}
