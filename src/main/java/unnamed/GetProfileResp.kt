/*
 * Gson-mapped profile response carrying a user profile and a status, either of which may be null.
 */
package unnamed

import com.google.gson.annotations.SerializedName
import com.garsaren.glow.common.bean.user.UserProfileBean

data class GetProfileResp(
    @SerializedName("user_profile") val profile: UserProfileBean? = null,
    @SerializedName("base_resp") val baseResp: StatusResponse? = null,
)
