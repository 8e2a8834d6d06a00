/*
 * Gson-mapped topic list page; absent fields keep these defaults: null lists, page 0, has_more
 * false.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class TopicListResp(
    @SerializedName("base_resp") val baseResp: BaseResp? = null,
    @SerializedName("page") val page: Int = 0,
    @SerializedName("has_more") val hasMore: Boolean = false,
    @SerializedName("topic_list") val topicList: List<TopicItemBean>? = null
)
