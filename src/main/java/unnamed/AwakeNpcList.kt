package unnamed

import com.garsaren.glow.common.bean.npc.NpcInfo
import com.google.gson.annotations.SerializedName

/**
 * A page of NPC infos: the user's awake NPCs (`/conversation/npc/list_awake_npc`) or the NPCs of
 * given IM accounts (`/conversation/npc/batch_get_npc_by_im_account`).
 */
data class AwakeNpcList(
    @SerializedName("base_resp")
    val baseResp: BaseResp? = null,
    @SerializedName("has_more")
    val hasMore: Boolean? = false,
    @SerializedName("npc_infos")
    val npcInfos: List<NpcInfo>? = null,
)
