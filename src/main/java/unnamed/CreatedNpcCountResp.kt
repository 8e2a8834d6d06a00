package unnamed

import com.google.gson.annotations.SerializedName

/**
 * Reply of GET /npc/api/get_created_npc_count: how many NPCs the user created.
 */
data class CreatedNpcCountResp(
    @SerializedName("base_resp") val baseResp: StatusResponse? = null,
    /** The count; null when the server sent none. */
    @SerializedName("count") val count: Int? = null
)
