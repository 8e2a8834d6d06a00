package unnamed

import com.garsaren.glow.common.bean.npc.NpcCategory
import com.google.gson.annotations.SerializedName

/** A page of NPC categories (`/for_user/npc_category/get`). */
data class NpcCategoryResult(
    @SerializedName("base_resp")
    val baseResp: BaseResp? = null,
    @SerializedName("category_list")
    val categories: List<NpcCategory>? = null,
    @SerializedName("total")
    val total: Int = 0,
)
