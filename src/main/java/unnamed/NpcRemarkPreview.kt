package unnamed

import com.google.gson.annotations.SerializedName

/**
 * Reply of `/npc/api/preview_npc_remark`: how the user's note will read, with the ranges of
 * [content] to highlight.
 */
data class NpcRemarkPreview(
    @SerializedName("base_resp")
    val baseResp: BaseResp? = null,
    /** Heading shown before the content. */
    @SerializedName("label")
    val label: String? = null,
    @SerializedName("content")
    val content: String? = null,
    @SerializedName("highlights")
    val highlights: List<Highlight>? = null,
) {
    /** A run of [length] characters of the content, starting at [start]. */
    data class Highlight(
        @SerializedName("start") val start: Int = 0,
        @SerializedName("length") val length: Int = 0,
    )
}
