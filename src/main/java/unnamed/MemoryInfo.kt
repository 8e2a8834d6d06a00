/*
 * Gson model of one memory record. Each field maps to its JSON key through @SerializedName, and
 * the defaults fill in keys that are missing.
 */
package unnamed

import com.google.gson.annotations.SerializedName
import com.garsaren.glow.common.bean.message.Image
import com.garsaren.glow.common.bean.npc.NpcBaseBean
import com.garsaren.glow.common.bean.topic.TopicMetaBean

/**
 * Every parameter has a default, so on the JVM Kotlin also emits a no-argument constructor. Gson
 * can use that constructor, so absent keys keep these defaults, such as isPublic true and
 * likeCount 0.
 */
class MemoryInfo(
    @SerializedName("base_resp") val baseResp: BaseResp = BaseResp(),
    @SerializedName("memory_id") val memoryId: Long = 0,
    @SerializedName("title") val title: String = "",
    @SerializedName("desc") val description: String? = "",
    @SerializedName("total") val total: Int = 0,
    @SerializedName("creator_id") val creatorId: Long = 0,
    @SerializedName("creator_name") val creatorName: String = "",
    @SerializedName("is_public") val isPublic: Boolean = true,
    @SerializedName("can_share") val canShare: Boolean = true,
    @SerializedName("npc_id") val npcId: Int = 0,
    @SerializedName("npc") val npcBean: NpcBaseBean = NpcBaseBean(),
    @SerializedName("cover") val cover: Image = Image("", 0, 0),
    @SerializedName("likes") val likeCount: Int = 0,
    @SerializedName("is_like") val likedByCurrentUser: Boolean = false,
    @SerializedName("create_at") val createAtTimestamp: Long = 0,
    @SerializedName("topics") val topics: List<TopicMetaBean>? = emptyList(),
    @SerializedName("chat_list") val chatList: List<ConversationMessage>? = emptyList()
)
