/*
 * Gson-mapped payload for a conversation-state hint, where nested data classes mirror the JSON
 * keys named in SerializedName and most fields are nullable with defaults. State.isIncomplete
 * holds the only logic, reading the ids and the quest, bottom and background parts of
 * ClientComponent.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class ConversationStateSync(
    @SerializedName("conversation_state")
    val state: State? = null,
    @SerializedName("timestamp")
    val timestamp: String? = null
) : HintMessage {

    data class State(
        @SerializedName("c_id")
        val cId: String? = null,
        @SerializedName("u_id")
        val uId: String? = null,
        @SerializedName("npc_id")
        val npcId: String? = null,
        @SerializedName("client_components")
        val clientComponents: ClientComponent? = null
    ) {
        // True when any id is set or the client components carry quest, bottom bar or background data.
        fun isIncomplete() : Boolean = when {
            // Branches are tried in order and every non-else branch yields true, so the first id
            // that is set decides; an empty string counts as unset.
            !npcId.isNullOrEmpty() -> true
            !cId.isNullOrEmpty() -> true
            !uId.isNullOrEmpty() -> true
            // Each let chain ends in == true, so a null clientComponents or questComponent gives
            // false rather than null. A quest title or description counts even when empty, while
            // questId, extraInfo and wakeUpComponent are never looked at.
            clientComponents?.let {
                (it.questComponent?.let {
                    it.description != null || it.title != null
                } == true) || (clientComponents.bottomComponent != null) || !clientComponents.bgMusicUri.isNullOrEmpty() ||
                        !clientComponents.bgImageUri.isNullOrEmpty()
            } == true -> true
            else -> false
        }
    }


    data class ClientComponent(
        @SerializedName("bottom_components")
        val bottomComponent: BottomComponent? = null,
        @SerializedName("quest_components")
        val questComponent: QuestComponent? = null,
        @SerializedName("wake_up_components")
        val wakeUpComponent: WakeUpComponent? = null,
        @SerializedName("background_image")
        val bgImageUri: String? = null,
        @SerializedName("background_music")
        val bgMusicUri: String? = null
    )

    data class BottomComponent(
        @SerializedName("feedback_url")
        val feedbackUrl: String? = null,
        @SerializedName("bottom_bar_enable")
        val enableInput: Boolean? = null
    )

    data class QuestComponent(
        @SerializedName("title")
        val title: String? = null,
        @SerializedName("description")
        val description: String? = null,
        @SerializedName("quest_id")
        val questId: Long = 0L,
        @SerializedName("extra_info")
        val extraInfo: ExtraInfo? = null
    )

    data class ExtraInfo(
        @SerializedName("from_source")
        val fromSource: Int = 0,
        @SerializedName("save_memory")
        val saveMemory: Boolean? = null
    )

    /**
     * popupState has no default value, unlike every other field in these classes.
     */
    data class WakeUpComponent(
        @SerializedName("pop_up_window_state")
        val popupState: Int?
    )
}
