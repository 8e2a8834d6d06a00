package unnamed

import com.google.gson.annotations.SerializedName

/**
 * Answer of /conversation/api/new_conversation; only the status matters (null when the JSON has
 * no base_resp).
 */
data class NewConversationResp(
    @SerializedName("base_resp")
    val baseResp: StatusResponse? = null
)
