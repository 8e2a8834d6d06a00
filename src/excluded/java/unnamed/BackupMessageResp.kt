package unnamed

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so fields missing from the JSON keep these values.
 */
data class BackupMessageResp(
    @SerializedName("npc_msgs")
    val msgs: List<BackupMessage>? = null,
    @SerializedName("user_rewrite_msgs")
    val userRewroteMsgs: List<BackupMessage>? = null,
    @SerializedName("base_resp")
    val baseResp: StatusResponse = StatusResponse()
)
