package unnamed

import com.google.gson.annotations.SerializedName
import com.garsaren.glow.common.bean.message.Image

/**
 * A banner card at the top of the topic list: a titled cover that opens [url], optionally with an
 * NPC that speaks for it. Every field has a default, so keys absent from the JSON keep them.
 */
data class TopicBannerBean(
    @SerializedName("id")
    val id: Long = 0L,
    @SerializedName("title")
    val title: String? = null,
    /** The tag text without its leading '#'. */
    @SerializedName("hash_tag")
    val hashTag: String? = null,
    /** Null when the banner has no cover image. */
    @SerializedName("cover")
    val cover: Image? = null,
    /** The deep link the banner opens. */
    @SerializedName("url")
    val url: String? = null,
    @SerializedName("npc_info")
    val npc: NpcInfo2? = null,
)
