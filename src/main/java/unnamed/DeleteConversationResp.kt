/*
 * Gson-mapped response whose only field is the optional base_resp object.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class DeleteConversationResp(
    @SerializedName("base_resp")
    val baseResp: BaseResp? = null
)
