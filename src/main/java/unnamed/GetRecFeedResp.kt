/*
 * Gson-mapped recommended feed response with a base response, a feed item list and a nullable
 * has-more flag.
 */
package unnamed

import com.google.gson.annotations.SerializedName
import unnamed.RecFeedPage.FeedItem

data class GetRecFeedResp(
    @SerializedName("base_resp")
    val baseResp: BaseResp? = null,
    @SerializedName("item_list")
    val itemList: List<FeedItem> = emptyList(),
    @SerializedName("has_more")
    val hasMore: Boolean? = false
) {
}
