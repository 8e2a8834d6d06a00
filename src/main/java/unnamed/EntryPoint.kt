package unnamed

/**
 * Identifies which entry opened the screen; ordinals follow declaration order.
 */
enum class EntryPoint {
    FROM_CONVERSATION, // 普通会话，产生新话题
    FROM_CONVERSATION_SWITCHING_TOPIC, // 切换话题时进入会话
    FROM_MEMORY_DETAIL, // 消息详情记忆编辑
    FROM_FUNCTION_PANEL, // 功能面板入口进入
}
