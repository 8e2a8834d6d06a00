/*
 * Gson model for one page of notices; if a field is absent, hasMore defaults to false and notices
 * to an empty list.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class PagingNoticeResp(
        @SerializedName("base_resp")
        val baseResp: BaseResp = BaseResp(),
        @SerializedName("has_more")
        val hasMore: Boolean? = false,
        @SerializedName("notice_messages")
        val notices: List<Notice>? = listOf()
)
