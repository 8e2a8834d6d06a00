package unnamed

import com.google.gson.annotations.SerializedName

/**
 * The NPC attached to a topic (the `npc_info` object of topic lists, linked-NPC lists and topic
 * banners): who it is, its stance on the topic and whether the user may chat with it. Every field
 * has a default, so keys absent from the JSON keep them.
 */
data class NpcInfo2(
    @SerializedName("npc_id")
    val npcId: Long = 0L,
    /** The user who wakes the NPC for this topic; 0 when unknown. */
    @SerializedName("user_id")
    val userId: Long = 0L,
    /** The NPC's creator; 0 when unknown. */
    @SerializedName("owner_id")
    val ownerId: Long = 0L,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("avatar_url")
    val avatarUrl: String? = null,
    @SerializedName("portrait_url")
    val portraitUrl: String? = null,
    /** The NPC's opinion on the topic, shown on its opinion card. */
    @SerializedName("opinion")
    val opinion: String? = null,
    /** The side the NPC takes, shown as a short tag. */
    @SerializedName("option")
    val option: String? = null,
    /** The quest the NPC's chat on this topic runs under, when there is one. */
    @SerializedName("quest_id")
    val questId: Long? = null,
    /** 1 while the NPC's opinion is under review. */
    @SerializedName("review_state")
    val reviewState: Int = 0,
    @SerializedName("chat_enabled")
    val chatEnabled: Boolean = true,
    /** When the NPC was linked to the topic (ms); the linked-NPC list pages on it. */
    @SerializedName("cursor_time")
    val cursorTime: Long = 0L,
) {
    /** The same value as [npcId]; list items use it as their stable id. */
    val id: Long
        get() = npcId
}
