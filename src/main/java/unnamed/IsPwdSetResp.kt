package unnamed

import com.google.gson.annotations.SerializedName

/**
 * The answer of `GET /user/mode/is_pwd_set`: whether the user has already set a teenager-mode
 * password. Every field may be missing, so all have defaults (which also gives Gson a no-arg
 * constructor).
 */
data class IsPwdSetResp(
    @SerializedName("base_resp")
    val baseResp: StatusResponse? = null,
    /** The server's flag; null when the answer carried none. */
    @SerializedName("is_set")
    val pwdSet: Boolean? = null
) {
    /** True only when the request succeeded and the server says a password is set. */
    fun isSet(): Boolean = baseResp.isCountZero() && pwdSet == true
}
