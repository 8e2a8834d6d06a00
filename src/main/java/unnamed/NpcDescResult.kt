package unnamed

import com.google.gson.annotations.SerializedName

/**
 * Reply of /npc/api/generate_npc_desc_v2: a setting text written for an NPC of the asked gender.
 * [settingDesc] is the full setting the creation page puts into its setting field; the short and
 * detailed forms are empty when the server gives none.
 */
data class NpcDescResult(
    /** The request's status; a missing block counts as success. */
    @SerializedName("base_resp")
    val baseResp: BaseResp? = null,
    /** The generated setting text. */
    @SerializedName("setting_desc")
    val settingDesc: String? = null,
    /** A one-line form of the setting. */
    @SerializedName("short_desc")
    val shortDesc: String? = null,
    /** A longer form of the setting. */
    @SerializedName("detail_desc")
    val detailDesc: String? = null,
)
