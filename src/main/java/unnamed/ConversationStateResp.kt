/*
 * Gson-mapped response that pairs the base_resp status with an optional ConversationState, and
 * either is null when its key is absent.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class ConversationStateResp(
    @SerializedName("base_resp")
    val baseResp: StatusResponse? = null,
    @SerializedName("ConversationState")
    val state: ConversationStateSync.State? = null,
)
