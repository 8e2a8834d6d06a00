package unnamed

import com.google.gson.annotations.SerializedName

/**
 * A command whose payload travels as JSON text in its `data` field (the conversation state of a
 * "reply_compact" command); [data] is null when the command carries none.
 */
data class CmdPayload(
    @SerializedName("data")
    val data: String? = null
)
