/*
 * Gson-mapped creation check result; both count flags default to false and baseResp to null.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class TopicCreateValidateResp(
    @SerializedName("base_resp")
    val baseResp: StatusResponse? = null,
    @SerializedName("create_npc_num")
    val createNpcNum: Boolean = false,
    @SerializedName("create_topic_num")
    val createTopicNum: Boolean = false
)
