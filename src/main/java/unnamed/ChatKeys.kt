/*
 * Groups string key constants in a companion object, so callers read them as ChatKeys.NAME without
 * needing any instance of the interface.
 */
package unnamed

interface ChatKeys {

    companion object {
        const val NPC_OPINION_CARD = "npc_opinion_card"
        const val CHAT_SWITCH = "chat_switch"
        const val NPC_CARD = "npc_card"
        const val CHAT_BUTTON = "chat_button"
        const val PUSH = "push"
        const val TOPIC_CREATE = "topic_create"
        const val NPC_CREATE = "npc_create"
    }
}
