package unnamed

import com.google.gson.annotations.SerializedName

/**
 * Reply of /npc/api/preview_npc: a web page that shows the NPC being created as it would look
 * once created. [previewUrl] is null when the server made no preview.
 */
data class PreviewNpcResult(
    /** The request's status; a missing block counts as success. */
    @SerializedName("base_resp")
    val baseResp: BaseResp? = null,
    /** The http(s) address of the preview page. */
    @SerializedName("preview_url")
    val previewUrl: String? = null,
)
