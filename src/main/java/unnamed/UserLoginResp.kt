/*
 * Holds a login response that Gson reads, with each property mapped to the snake_case key in its
 * SerializedName. The defaults are an empty baseResp, no user, empty tokens, zero expiry times and
 * isNew false.
 */
package unnamed

import com.google.gson.annotations.SerializedName
import com.garsaren.glow.account.bean.UserInfo

data class UserLoginResp(
    @SerializedName("base_resp")
    val baseResp: BaseResp = BaseResp(),
    @SerializedName("user_info")
    val userInfo: UserInfo? = null,
    @SerializedName("auth_token")
    val authToken: String = "",
    @SerializedName("auth_expires_at")
    val authExpiresAt: Long = 0L,
    @SerializedName("refresh_token")
    val refreshToken: String = "",
    @SerializedName("refresh_expires_at")
    val refreshExpiresAt: Long = 0L,
    @SerializedName("is_new")
    val isNew: Boolean = false
)
