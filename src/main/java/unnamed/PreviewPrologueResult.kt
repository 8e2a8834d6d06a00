package unnamed

import com.google.gson.annotations.SerializedName

/**
 * Reply of `/npc/api/preview_prologue` and `/npc/api/preview_tone`: the voice of the prologue spoken in the given tones (null when none was made).
 */
data class PreviewPrologueResult(
    @SerializedName("base_resp")
    val baseResp: BaseResp? = null,
    @SerializedName("prologue")
    val prologue: String? = null,
)
