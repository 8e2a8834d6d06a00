/*
 * Gson model that reads the "conversation_state" JSON field into state.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class ConversationStateConvert (
    @SerializedName("conversation_state")
    val state: String
)
