/*
 * Gson-mapped voice reply; every field has a default, and the duration is held as a string of
 * milliseconds.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class MessageVoiceResp(
    @SerializedName("base_resp") val baseResp: BaseResp = BaseResp(),
    @SerializedName("voice_uri") val voiceUri: String = "",
    @SerializedName("voice_duration_ms") val voiceDurationMs: String = "",
    @SerializedName("msg_id") val msgId: String = "",
)
