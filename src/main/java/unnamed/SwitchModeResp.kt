package unnamed

import com.google.gson.annotations.SerializedName

/**
 * Answer of /quest_api/switch_modeV2: a zero status code means the NPC's chat mode was switched.
 */
data class SwitchModeResp(
    @SerializedName("base_resp")
    val baseResp: StatusResponse? = null
)
