/*
 * Gson-mapped tag reply; tags is reassignable and starts empty, while baseResp may be null.
 */
package unnamed

import com.google.gson.annotations.SerializedName
import com.garsaren.glow.common.bean.user.PreferTagCategory

data class NewbiePreferTagResp(
    @SerializedName("tags") var tags: List<PreferTagCategory> = emptyList(),
    @SerializedName("base_resp") val baseResp: BaseResp? = null,
)
