package unnamed

import com.google.gson.annotations.SerializedName

/**
 * The "Achievement" object of the /achievement/statistic answer: the NPC's achievement cards.
 * [cards] is null when the key is absent, so readers can tell "no data" from an empty list.
 */
data class AchievementBean(
    @SerializedName("cards")
    val cards: List<AchievementCardBean>? = null
)
