package unnamed

import com.google.gson.annotations.SerializedName

/**
 * Answer of /msg/rewrite_msg: the status and the NPC's rewritten reply text (null when it failed).
 */
data class RewriteMessageResp(
    @SerializedName("base_resp")
    val baseResp: StatusResponse? = null,
    @SerializedName("msg_text")
    val text: String? = null,
    /** The server id of the user's version, which replace_backup takes to show it. */
    @SerializedName("msg_id")
    val msgId: String? = null
)
