package unnamed

import com.google.gson.annotations.SerializedName

/**
 * Reply of `/npc/api/audit_npc` (sends a new portrait of an NPC for review): only the status.
 */
data class NpcAuditResult(
    @SerializedName("base_resp")
    val baseResp: BaseResp? = null,
)
