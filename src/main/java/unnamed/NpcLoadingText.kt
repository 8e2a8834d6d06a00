package unnamed

import com.google.gson.annotations.SerializedName

/**
 * Texts shown while an NPC's reply is loading, for one NPC group; group id "*" is the entry for
 * every group without its own.
 */
data class NpcLoadingText(
    @SerializedName("group_id")
    private val groupId: String? = null,
    @SerializedName("texts")
    private val texts: List<String>? = null
) {
    /**
     * NPC group id as text, or "*" for the fallback entry; null when the JSON has none.
     */
    fun groupId(): String? = groupId

    /**
     * Loading texts in display order; null when the JSON has none.
     */
    fun texts(): List<String>? = texts
}
