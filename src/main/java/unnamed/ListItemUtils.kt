package unnamed

import com.garsaren.glow.common.bean.message.Message

/**
 * Helpers shared by the message items of the conversation lists.
 */
object ListItemUtils {

    /**
     * The exposure-tracking properties of [message]: its IM id, type and direction, and the id of
     * the NPC that [npcProvider] gives (left out when it gives none).
     */
    fun buildExtras(message: Message, npcProvider: NpcProvider): Map<String, Any> {
        val extras = mutableMapOf<String, Any>(
            "message_mid" to message.id,
            "message_type" to message.messageType.name.lowercase(),
            "is_received" to if (message.direct == MessageDirection.RECEIVED) 1 else 0
        )
        npcProvider.provideNpc()?.let { npc ->
            extras["npc_id"] = npc.npcGroupId
        }
        return extras
    }
}
