package unnamed

import com.google.gson.annotations.SerializedName

/**
 * Reply of `/npc/api/multi_img/choose` (picks an image for the private album): only the status.
 */
data class ChooseImgResult(
    @SerializedName("base_resp")
    val baseResp: BaseResp? = null,
)
