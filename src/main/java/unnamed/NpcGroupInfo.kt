package unnamed

/**
 * @name NpcGroupInfo
 * @description 群聊, IM相关
 */
class NpcGroupInfo(val npcGroupId: Long, val npcImAccount: String)
