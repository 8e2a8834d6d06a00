/*
 * Gson maps the snake_case JSON keys named in SerializedName onto these fields; only memoryId is
 * non-nullable, and both message lists hold ConversationMessage items.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class MemoryInfo2(
    @SerializedName("memory_id")
    val memoryId: Long,
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("desc")
    val desc: String? = null,
    @SerializedName("total")
    val total: Int? = null,
    @SerializedName("creator_id")
    val creatorId: Long? = null,
    @SerializedName("npc_id")
    val npcId: Long? = null,
    @SerializedName("created_at")
    val createdAt: Long? = null,
    @SerializedName("chat_message_list")
    val chatMessages: List<ConversationMessage>? = null,
    @SerializedName("cover_message_list")
    val coverMessages: List<ConversationMessage>? = null,
) {
    /**
     * The text names the class MemoryInfo rather than MemoryInfo2, and the lists print through
     * their elements' toString.
     */
    override fun toString(): String {
        return "MemoryInfo(memoryId=$memoryId, title=$title, desc=$desc, total=$total, creatorId=$creatorId" +
            ", npcId=$npcId, createdAt=$createdAt, chatMessages=$chatMessages, coverMessages=$coverMessages)"
    }
}
