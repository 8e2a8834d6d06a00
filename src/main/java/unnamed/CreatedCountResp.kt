package unnamed

import com.google.gson.annotations.SerializedName

/**
 * Reply of GET for_user/memory/get_created_count: how many memories the user created (for the
 * NPCs named in the query, or in all).
 */
data class CreatedCountResp(
    @SerializedName("base_resp") val baseResp: StatusResponse? = null,
    /** The count; null when the server sent none. */
    @SerializedName("count") val count: Long? = null
)
