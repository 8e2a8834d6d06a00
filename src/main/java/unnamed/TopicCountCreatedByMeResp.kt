/*
 * Gson model for a count of topics created by the user. count stays null unless a value is given.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class TopicCountCreatedByMeResp(
    // 响应结果
    @SerializedName("base_resp")
    val baseResp: BaseResp = BaseResp(),

    // 主题数量
    @SerializedName("count")
    val count: Int? = null
)
