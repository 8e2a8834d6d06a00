/*
 * Response model read by Gson from snake_case keys, holding two optional lists of backed-up
 * messages and a base status response that defaults when constructed without one.
 */
package unnamed

import com.google.gson.annotations.SerializedName
import com.garsaren.glow.common.bean.message.BackUpMessage

data class BackupMessageResp(
    @SerializedName("npc_msgs")
    val msgs: List<BackUpMessage>? = null,
    @SerializedName("user_rewrite_msgs")
    val userRewroteMsgs: List<BackUpMessage>? = null,
    @SerializedName("base_resp")
    val baseResp: StatusResponse = StatusResponse()
)
