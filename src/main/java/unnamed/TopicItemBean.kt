/*
 * Gson-mapped topic list item bundling nullable metadata, author, NPC info and banner with an
 * integer quest status whose values are the companion constants.
 */
package unnamed

import com.garsaren.glow.common.bean.Author
import com.google.gson.annotations.SerializedName
import com.garsaren.glow.common.bean.topic.TopicMetaBean

data class TopicItemBean(
    @SerializedName("topic_type")
    val topicType: Int? = null,
    @SerializedName("topic_meta")
    val topicMeta: TopicMetaBean? = null,
    @SerializedName("author")
    val author: Author? = null,
    @SerializedName("npc_info")
    val npcInformation: NpcInfo2? = null,
    @SerializedName("banner")
    val banner: TopicBannerBean? = null,
    @SerializedName("quest_in_progress")
    val questInProgress: Int = 0
) {
    /**
     * True only for status 1; the default 0 and STATUS_DONE, 2, both give false.
     */
    fun isInProgress(): Boolean = questInProgress == STATUS_IN_PROGRESS

    companion object {
        const val STATUS_IN_PROGRESS = 1
        const val STATUS_DONE = 2
    }
}
