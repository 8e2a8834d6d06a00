package unnamed

import com.google.gson.annotations.SerializedName

/**
 * Reply of `/npc/api/multi_img/get_prompt`: only the status.
 */
data class MultiImgPromptResult(
    @SerializedName("base_resp")
    val baseResp: BaseResp? = null,
)
