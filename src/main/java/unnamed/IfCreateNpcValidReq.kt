/*
 * Carries NPC creation inputs as read-only strings defaulting to empty; success, errorMsg,
 * portraitDescDetail and tags are var, settable after construction.
 */
package unnamed

import com.garsaren.glow.common.bean.ugc.PortraitDescDetail

data class IfCreateNpcValidReq(
    val nickName: String = "",
    val portraitDesc: String = "",
    val npcDesc: String = "",
    val referenceRole: String = "",
    val opening: String = "",
    var success: Boolean? = null,
    var errorMsg: String = "",
    var portraitDescDetail: PortraitDescDetail? = null,
    var tags: MutableList<String>? = null,
)
