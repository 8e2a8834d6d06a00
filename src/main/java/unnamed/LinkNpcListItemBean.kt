/*
 * Gson-mapped list item pairing optional NPC info with its author; both fields default to null.
 */
package unnamed

import com.garsaren.glow.common.bean.Author
import com.google.gson.annotations.SerializedName

data class LinkNpcListItemBean(
    @SerializedName("npc_info")
    val npcInformationBean: NpcInfo2? = null,
    @SerializedName("author")
    val author: Author? = null
)
