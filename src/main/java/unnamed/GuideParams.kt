package unnamed

import com.garsaren.glow.common.bean.guide.SexyGuideParam
import com.google.gson.annotations.SerializedName

/**
 * The chat guides the server offers (`/conversation/info/guide_info`): one optional guide dialog
 * for each moment of a chat — when it starts, while the NPC is busy, when it is ready again, and
 * when the chat ends. A guide left out (or with no contents) is not shown. The JSON keys are this
 * client's own: the server stand-in must serve them under these names.
 */
data class GuideParams(
    @SerializedName("base_resp")
    val baseResp: BaseResp? = null,
    @SerializedName("chat_start_guide")
    val chatStart: SexyGuideParam? = null,
    @SerializedName("chat_busy_guide")
    val chatBusy: SexyGuideParam? = null,
    @SerializedName("chat_ready_guide")
    val chatReady: SexyGuideParam? = null,
    @SerializedName("chat_end_guide")
    val chatEnd: SexyGuideParam? = null,
) {
    /** The guide for a chat's start, or null when there is none to show. */
    fun chatStartGuide(): SexyGuideParam? = chatStart.takeIfShowable()

    /** The guide shown while the NPC is busy, or null. */
    fun chatBusyGuide(): SexyGuideParam? = chatBusy.takeIfShowable()

    /** The guide shown when the NPC is ready again, or null. */
    fun chatReadyGuide(): SexyGuideParam? = chatReady.takeIfShowable()

    /** The guide shown when the chat ends, or null. */
    fun chatEndGuide(): SexyGuideParam? = chatEnd.takeIfShowable()

    private fun SexyGuideParam?.takeIfShowable(): SexyGuideParam? =
        this?.takeIf { !it.contents.isNullOrEmpty() }
}
