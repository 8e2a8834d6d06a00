package unnamed

import com.garsaren.glow.common.bean.ugc.PortraitDescDetail

/**
 * The NPC data sent to `/npc/api/check_if_create_npc_valid`. Two requests with the same data are
 * equal (the outcome fields below are not part of equality), so a repeated check can reuse the
 * last outcome.
 */
data class CheckCreateNpcReq(
    val nickName: String? = null,
    val npcDesc: String? = null,
    val portraitDescDetail: PortraitDescDetail? = null,
    val referenceRole: String? = null,
    val opening: String? = null,
    val tags: List<String>? = null,
) {
    /** Outcome of the check: null until it has run. */
    var success: Boolean? = null

    /** Why the check failed, to show again when the same data is checked once more. */
    var errorMsg: String? = null
}
