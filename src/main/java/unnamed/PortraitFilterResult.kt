package unnamed

import com.google.gson.annotations.SerializedName

/**
 * Reply of `/npc/api/portrait_filter`: the filters offered for portraits (null when the reply has none).
 */
data class PortraitFilterResult(
    @SerializedName("base_resp")
    val baseResp: BaseResp? = null,
    @SerializedName("filters")
    val filters: List<NpcPortraitFilter>? = null,
)
