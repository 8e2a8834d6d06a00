package unnamed

import com.google.gson.annotations.SerializedName

/**
 * Answer of /quest_api/quest_state: the request's status ([count], a zero code on success) and
 * the NPC's current quest kind ([type]; 1 while a story quest runs, 0 otherwise).
 */
data class QuestStateResp(
    @SerializedName("base_resp")
    val count: StatusResponse? = null,
    @SerializedName("type")
    val type: Int = 0
)
