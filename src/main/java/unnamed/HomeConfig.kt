package unnamed

import com.garsaren.glow.common.content.NewbieGuidePageParam
import com.google.gson.annotations.SerializedName

/**
 * Answer of /user/new/guide: whether the newbie guide applies to this user and its pages.
 * Every field has a default, so Gson can build it with no arguments.
 */
data class HomeConfig(
    @SerializedName("base_resp") val baseResp: BaseResp? = null,
    /** True when the user is new and the newbie screen should open. */
    @SerializedName("newbie_flag") val newbieFlag: Boolean? = null,
    /** The newbie guide's steps; null when there is no guide to show. */
    @SerializedName("newbie_config") val newbieConfig: NewbieGuidePageParam? = null,
)
