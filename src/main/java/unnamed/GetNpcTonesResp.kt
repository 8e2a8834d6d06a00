/*
 * Gson response body with a status and NPC tones; tones defaults to empty.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class GetNpcTonesResp(
    @SerializedName("base_resp")
    val baseResp: StatusResponse? = null,
    @SerializedName("tones")
    val tones: List<NpcTone> = emptyList(),
)
