package unnamed

import com.google.gson.annotations.SerializedName

/**
 * One reaction offered on AI messages (remote key reaction_info). JSON names match EmojiItem,
 * which is built from it.
 *
 * @param id          reaction id
 * @param title       the emoji itself (JSON `emoji`)
 * @param description short label (JSON `label`)
 * @param type        reaction kind; 2 marks a negative reaction
 */
data class ReactionInfo(
    @SerializedName("id")
    val id: Int = 0,
    @SerializedName("emoji")
    val title: String = "",
    @SerializedName("label")
    val description: String = "",
    @SerializedName("type")
    val type: Int = 0
)
