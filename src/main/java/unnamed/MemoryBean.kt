package unnamed

import com.garsaren.glow.common.bean.topic.TopicMetaBean
import com.google.gson.annotations.SerializedName

/**
 * One memory album card of the memory lists (home recommend, an NPC's memories, the user's own),
 * as an item of [MemoryListResp]. Every field has a default, so Gson keeps it for a missing key.
 */
class MemoryBean(
    /** The memory's id; null only for a malformed card. */
    @SerializedName("memory_id") val id: Long? = null,
    /** The user who kept the memory. */
    @SerializedName("creator_id") val creatorId: Long? = null,
    /** The memory's title, shown as the card's summary. */
    @SerializedName("title") val content: String = "",
    /** False for a memory only its creator sees. */
    @SerializedName("is_public") val isPublic: Boolean = true,
    /** 1 while the memory is under review. */
    @SerializedName("review_status") val reviewStatus: Int = 0,
    /** Whether the current user liked the memory. */
    @SerializedName("is_like") val isLiked: Boolean = false,
    @SerializedName("likes") val likeCount: Long = 0L,
    /** How many chat messages the memory holds. */
    @SerializedName("total") val memoryCount: Int = 0,
    /** When the memory was kept (ms); null when unknown. */
    @SerializedName("create_at") val createTimeMs: Long? = null,
    /** The NPC of the chat; null when the NPC is gone. */
    @SerializedName("npc") val npcInfo: NpcInfo? = null,
    /** Topics the memory is filed under; the card shows the first. */
    @SerializedName("topics") private val topics: List<TopicMetaBean>? = null,
    /** The cover messages shown on the card. */
    @SerializedName("cover_message_list") private val coverMessages: List<ConversationMessage>? = null,
) {

    /** The NPC as a card shows it. */
    class NpcInfo(
        @SerializedName("name") val name: String? = null,
        @SerializedName("avatar_url") val avatarUrl: String? = null,
        /** The short label after "Memory with"; the name when the server sends none. */
        @SerializedName("label") private val labelText: String? = null,
        /** False when the NPC is deleted or hidden from the user. */
        @SerializedName("is_visible") val isVisible: Boolean = true,
    ) {
        val label: String? get() = labelText?.takeIf { it.isNotBlank() } ?: name
    }

    /** [topics], never null. */
    val topic: List<TopicMetaBean> get() = topics.orEmpty()

    /** [coverMessages], never null. */
    val messages: List<ConversationMessage> get() = coverMessages.orEmpty()

    /**
     * How long ago the memory was kept: "just now", "N min ago", "N h ago", "N d ago", else the
     * date (yyyy/M/d). Empty when the time is unknown.
     */
    val timeText: String
        get() {
            val at = createTimeMs ?: return ""
            val diff = (System.currentTimeMillis() - at).coerceAtLeast(0L)
            val minute = 60_000L
            return when {
                diff < minute -> "just now"
                diff < 60 * minute -> "${diff / minute} min ago"
                diff < 24 * 60 * minute -> "${diff / (60 * minute)} h ago"
                diff < 7 * 24 * 60 * minute -> "${diff / (24 * 60 * minute)} d ago"
                else -> java.text.SimpleDateFormat("yyyy/M/d", java.util.Locale.US).format(at)
            }
        }
}
