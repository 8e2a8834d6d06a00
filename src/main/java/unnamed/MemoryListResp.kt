package unnamed

import com.google.gson.annotations.SerializedName

/** One page of a memory list: the cards and whether more follow. */
class MemoryListResp(
    @SerializedName("base_resp") val baseResp: StatusResponse? = null,
    @SerializedName("memory_list") private val memoryList: List<MemoryBean>? = null,
    @SerializedName("has_more") val hasMore: Boolean = false,
) {
    /** The page's cards, never null. */
    val items: List<MemoryBean> get() = memoryList.orEmpty()
}
