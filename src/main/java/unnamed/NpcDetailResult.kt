package unnamed

import com.garsaren.glow.common.bean.npc.NpcBean
import com.google.gson.annotations.SerializedName

/**
 * Reply of `/npc/api/get_npc_detail_page/v2`: the NPC shown on its detail page. Its counts
 * (`npcStaticInfo`) and the user's note (`npcRemark`) travel inside the bean. Both fields are
 * nullable, so a failed or empty reply keeps them null.
 */
data class NpcDetailResult(
    @SerializedName("base_resp")
    val baseResp: BaseResp? = null,
    @SerializedName("npc")
    val npcBean: NpcBean? = null,
    /** What of the NPC may be edited or is under review; null when the reply has none. */
    @SerializedName("npc_review_state")
    val reviewState: NpcReviewState? = null,
)
