package unnamed

import com.google.gson.annotations.SerializedName

/**
 * The answer of `/notice/get_group_info`: the summary of one notice group (the service notices),
 * shown on its entry at the top of the notice list. Missing fields keep their defaults.
 */
data class GroupInfo(
    @SerializedName("base_resp")
    val baseResp: StatusResponse? = null,
    /** Notices in the group the user has not read yet. */
    @SerializedName("new_msg_count")
    val newMsgCount: Int = 0,
    /** When the group's latest notice was sent, in milliseconds; 0 when it has none. */
    @SerializedName("last_time")
    val lastTime: Long = 0L
)
