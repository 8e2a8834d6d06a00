/*
 * A Gson-mapped hint record that pairs a quest id with its hint text.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class TopicHintMessage(
    @SerializedName("quest_id")
    val questId: String,
    @SerializedName("hint")
    val hint: String,
) : HintMessage
