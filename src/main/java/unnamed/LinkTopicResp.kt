/*
 * Gson-mapped topic link response; ids default to -1, so isValid needs both ids positive.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class LinkTopicResp(
    @SerializedName("base_resp") val baseResp: StatusResponse? = null,
    @SerializedName("topic_id") val topicId: Long = -1,
    @SerializedName("quest_id") val questId: Long = -1,
) {
    val isValid get() = topicId > 0 && questId > 0
}
