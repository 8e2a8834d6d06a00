package unnamed

import com.google.gson.annotations.SerializedName

/**
 * Reply of /npc/api/is_exceed_ai_limit: whether the user has used up the NPCs they may create.
 * Creation may start only when [baseResp] reports success and [isExceeded] is false.
 */
data class AiLimitResult(
    /** The request's status; a missing block counts as success (see [StatusResponse]). */
    @SerializedName("base_resp")
    val baseResp: BaseResp? = null,
    /** True when the creation limit is reached; false when the key is missing. */
    @SerializedName("is_exceeded")
    val isExceeded: Boolean = false,
)
