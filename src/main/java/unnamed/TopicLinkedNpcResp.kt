package unnamed

import com.google.gson.annotations.SerializedName

/**
 * 话题关联角色列表响应
 */
data class TopicLinkedNpcResp(
    @SerializedName("base_resp")
    val baseResp: StatusResponse? = null,
    @SerializedName("link_npc_list")
    var linkedNpcList: List<LinkNpcListItemBean>? = null, // 关联的角色列表
    @SerializedName("has_more")
    val hasMore: Boolean = false // 是否有更多
)
