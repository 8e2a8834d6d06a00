package unnamed

import com.garsaren.glow.common.bean.npc.NpcBean
import com.google.gson.annotations.SerializedName

/** NPCs recommended to the user (`/for_user/recommend/abab/npc`). */
data class RecommendedNpcResult(
    @SerializedName("base_resp")
    val baseResp: BaseResp? = null,
    @SerializedName("npc_list")
    val npcList: List<NpcBean>? = null,
)
