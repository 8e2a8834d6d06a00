package unnamed

/**
 * Read-only view of one chat's info, activity flag, members and settings.
 */
interface NpcChatState {
    val chatInfo: ChatInfo
    val isActive: Boolean
    val members: List<FeedbackNormalItem>
    val settings: ChatSettings
}
