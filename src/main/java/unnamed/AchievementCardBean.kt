/*
 * Holds one achievement card read by Gson from snake_case keys; every property has a default, so a
 * missing key leaves an empty or zero value.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class AchievementCardBean(
    @SerializedName("card_name")
    val cardName: String = "",
    @SerializedName("npc_url")
    val npcUrl: String = "",
    @SerializedName("achieved_count")
    val achievedCount: Int = 0,
    @SerializedName("total_count")
    val totalCount: Int = 0,
    @SerializedName("quests")
    val quests: List<QuestBean> = emptyList()
)
