/*
 * Holds the parsed reply to a message replace request, with SerializedName mapping each property
 * to its JSON field name.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class ReplaceMessageResp(
    @field:SerializedName("msg_id") val msgId: String? = "",
    @field:SerializedName("msg_text") val msgText: String? = "",
    @field:SerializedName("voice_uri") val voiceUri: String? = "",
    @field:SerializedName("voice_duration_ms") val voiceDurationMs: Long? = 0L,
    @field:SerializedName("base_resp") val baseResp: BaseResp = BaseResp()
) {
    /**
     * Valid only when baseResp passes isCountZero and both the id and the text are non-null and
     * non-empty. The voice fields are not checked.
     */
    fun isValid(): Boolean {
        return baseResp.isCountZero() &&
                !msgId.isNullOrEmpty() && !msgText.isNullOrEmpty()
    }
}
