package unnamed

import com.google.gson.annotations.SerializedName

/**
 * The answer of `/notice/get_unread_notice_number`: how many notices the user has not read.
 * [unreadCount] is null when the answer carried no count.
 */
data class UnreadCountResp(
    @SerializedName("base_resp")
    val baseResp: StatusResponse? = null,
    @SerializedName("unread_notice_number")
    val unreadCount: Int? = null
)
