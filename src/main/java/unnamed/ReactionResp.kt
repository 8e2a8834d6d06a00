/*
 * Gson-mapped response pairing base_resp with an optional list of reactions.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class ReactionResp(
    @SerializedName("base_resp")
    val baseResp: BaseResp = BaseResp(),
    @SerializedName("reactions")
    val reactions: List<Reaction>? = null,
)
