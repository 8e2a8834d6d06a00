/*
 * Gson response model holding base_resp plus the is_enable and is_delete_enable flags, each
 * defaulting to false.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class ShareEnableResp(
    @SerializedName("base_resp")
    val baseResp: BaseResp = BaseResp(),
    @SerializedName("is_enable")
    val isShareEnable: Boolean = false,
    @SerializedName("is_delete_enable")
    val isDeleteEnable: Boolean = false,
)
