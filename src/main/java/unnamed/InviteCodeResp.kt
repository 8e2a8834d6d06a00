/*
 * Response body that Gson fills from the base_resp and invite_codes keys; its toString prints both
 * fields.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class InviteCodeResp(
    @SerializedName("base_resp")
    val baseResp: BaseResp = BaseResp(),
    @SerializedName("invite_codes")
    val inviteCode: List<String>,
) {
    override fun toString(): String {
        return "InviteCodeResp(baseResp=$baseResp, inviteCode=$inviteCode)"
    }
}
