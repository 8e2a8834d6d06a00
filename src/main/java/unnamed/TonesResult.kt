package unnamed

import com.google.gson.annotations.SerializedName

/**
 * Reply of `/npc/api/get_tones`: the voice tones an NPC can be given.
 */
data class TonesResult(
    @SerializedName("base_resp")
    val baseResp: BaseResp? = null,
    @SerializedName("tones")
    val tones: List<NpcTone>? = null,
)
